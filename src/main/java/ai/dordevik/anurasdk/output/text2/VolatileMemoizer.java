/*
 * Caches the first result of a wrapped supplier, using the delegate field itself as the done flag.
 * Once the value is stored, delegate is replaced by the shared UNINITIALIZED sentinel. Later calls
 * then skip the lock and return value, and the memoizer no longer refers to the wrapped supplier.
 */
package ai.dordevik.anurasdk.output.text2;

import ai.dordevik.anurasdk.output.support.Sentinel;

public final class VolatileMemoizer
        implements ValueSupplier
{
    /**
     * Compared by identity only, and shared by every instance to mark that the delegate has run.
     */
    public static final Sentinel UNINITIALIZED =
            new Sentinel(3);

    public volatile ValueSupplier delegate;
    /**
     * Not volatile; it becomes visible to other threads because it is written before the volatile
     * delegate field and read after it.
     */
    public Object value;
    public final Object lock = new Object();

    public VolatileMemoizer(ValueSupplier delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        // Reads the volatile field once, so the fast path needs no lock after the value is cached.
        ValueSupplier d = delegate;
        if ( d != UNINITIALIZED) {
            synchronized ( lock ) {
                // Checked again under the lock, so a thread that waited behind the first caller
                // returns the stored value instead of calling the delegate again.
                if ( delegate != UNINITIALIZED) {
                    Object t = delegate.get();
                    value = t;
                    // Written after value, so a thread that sees the sentinel also sees the stored
                    // result.
                    delegate = UNINITIALIZED;
                    return t;
                }
            }
        }
        return value;
    }

    @Override
    public final String toString()
    {
        // Reads the field once, so the test and the printed object come from the same read.
        Object d = delegate;
        Object str= (d == UNINITIALIZED)
                ? ("<supplier that returned " + value + ">")
                : d;
        return new StringBuilder( "Suppliers.memoize(").append(str).append(")").toString();
    }
}

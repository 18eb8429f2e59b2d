/*
 * Calls the wrapped supplier at most once per instance and returns the cached result from then on,
 * even when that result is null. The first call takes a lock, so concurrent first callers share
 * one delegate call. Serialization keeps only the delegate, and a deserialized copy starts
 * uncached.
 */
package ai.dordevik.anurasdk.output.text2;

import java.io.Serializable;

public final class MemoizingSupplier
        implements ValueSupplier, Serializable
{
    public final ValueSupplier delegate;

    public transient volatile boolean initialized;

    public transient Object value;
    /**
     * Transient, so it would be null after deserialization; readResolve builds a new instance to
     * get a fresh lock.
     */
    public final transient Object lock = new Object();

    public MemoizingSupplier(ValueSupplier delegate)
    {
        this.delegate = delegate;
    }

    /**
     * Replaces the object read from a stream with a new one over the same delegate, so the
     * delegate runs again on the first get.
     */
    private Object readResolve()
    {
        return new MemoizingSupplier(delegate);
    }

    @Override
    public final Object get() {
        // Double-checked locking: initialized is volatile and is set only after value.
        if ( !initialized) {
            synchronized ( lock ) {
                if (!initialized) {
                    Object t = delegate.get();
                    value = t;
                    initialized = true;
                    return t;
                }
            }
        }
        return value;
    }

    @Override
    public final String toString()
    {
        // Shows the cached value once initialized, otherwise the delegate, e.g. a delegate that
        // returned 5 prints as Suppliers.memoize(<supplier that returned 5>).
        return new StringBuilder("Suppliers.memoize(")

                .append( (initialized)
                         ? ("<supplier that returned " + value + ">")
                         : delegate)
                .append(")")
                .toString();
    }
}

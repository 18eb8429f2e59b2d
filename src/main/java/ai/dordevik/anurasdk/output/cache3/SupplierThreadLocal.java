/*
 * ThreadLocal that fills each thread's slot lazily: the first get on a thread with no value runs
 * the wrapped supplier's get.
 */
package ai.dordevik.anurasdk.output.cache3;

public final class SupplierThreadLocal extends ThreadLocal {
    public final BuilderSupplier supplier;

    public SupplierThreadLocal(BuilderSupplier supplier) {
        this.supplier = supplier;
    }

    @Override // java.lang.ThreadLocal
    public final Object initialValue() {
        return this.supplier.get();
    }
}

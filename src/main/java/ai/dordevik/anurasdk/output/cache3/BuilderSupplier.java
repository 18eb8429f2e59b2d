/*
 * Supplier whose get forwards every call to the static Utf8Old.a factory and returns whatever that
 * call produces.
 */
package ai.dordevik.anurasdk.output.cache3;

import androidx.emoji2.text.flatbuffer.Utf8Old;

import java.util.function.Supplier;

public final class BuilderSupplier implements Supplier {
    @Override // java.util.function.Supplier
    public final Object get() {
        return Utf8Old.a();
    }
}

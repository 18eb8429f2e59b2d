/*
 * Wraps a value supplier in a memoizing supplier and picks the kind of wrapper by what the
 * supplier already is.
 */
package ai.dordevik.anurasdk.output.codec2;

import java.io.Serializable;

import ai.dordevik.anurasdk.output.text2.MemoizingSupplier;
import ai.dordevik.anurasdk.output.text2.ValueSupplier;
import ai.dordevik.anurasdk.output.text2.VolatileMemoizer;

public abstract class ValueWrapper {
    public static ValueSupplier wrap(ValueSupplier valueSupplier) {
        // A supplier that is already a VolatileMemoizer or a MemoizingSupplier is returned as it
        // is, so it is never wrapped twice.
        if (!(valueSupplier instanceof VolatileMemoizer)) {
            if (valueSupplier instanceof MemoizingSupplier) {
                return valueSupplier;
            }
            // A Serializable supplier gets a MemoizingSupplier and any other supplier gets a
            // VolatileMemoizer.
            return valueSupplier instanceof Serializable ? new MemoizingSupplier(valueSupplier) : new VolatileMemoizer(valueSupplier);
        }
        return valueSupplier;
    }
}

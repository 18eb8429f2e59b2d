/*
 * An options value with no settable fields, shared through INSTANCE. Its hashCode comes only from
 * a fixed nine-element array of false flags and nulls, so every DefaultOptions gives the same
 * hash.
 */
package ai.dordevik.anurasdk.output.api;

import ai.dordevik.anurasdk.output.oaid.ArgumentChecks;

import java.util.Arrays;

public final class DefaultOptions {
    public static final DefaultOptions INSTANCE = new DefaultOptions();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof DefaultOptions)) return false;

        // No option carries a value, so only unset values are compared
        return ArgumentChecks.areEqual(null, null) &&
                ArgumentChecks.areEqual(null, null) &&
                ArgumentChecks.areEqual(null, null) &&
                ArgumentChecks.areEqual(null, null) &&
                ArgumentChecks.areEqual(null, null);
    }

    @Override
    public final int hashCode() {
        // A new array is built on each call, but its contents never change, so the hash is the
        // same constant every time.
        Object[] values = {Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null};
        return Arrays.hashCode(values);
    }
}

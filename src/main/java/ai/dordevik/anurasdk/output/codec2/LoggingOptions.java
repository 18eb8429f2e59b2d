/*
 * A value type with no fields. Every instance equals every other, all instances share one constant
 * hash code, and toString returns a fixed description.
 */
package ai.dordevik.anurasdk.output.codec2;

public final class LoggingOptions {
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LoggingOptions)) {
            return false;
        }
        // There are no fields to compare, so any LoggingOptions matches.
        return true;
    }

    @Override
    public final int hashCode() {
        return 1599063946;
    }

    @Override
    public final String toString() {
        return "MLKitLoggingOptions{"
                + "libraryName=optional-module-face, "
                + "enableFirelog=true, "
                + "firelogEventType=1"
                + "}";
    }
}

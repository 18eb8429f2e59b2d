/*
 * A value with no fields whose instances all compare equal, with a fixed hash and a fixed
 * description text.
 */
package ai.dordevik.anurasdk.output.immutable;

/**
 * @Class_Name : LoggingOptions
 * @Description : LoggingOptions
 */
public final class LoggingOptions {

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LoggingOptions) {
            ((LoggingOptions) obj).getClass();
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A constant, so all instances, which equals treats as equal, share one hash as equals
        // requires.
        return -228219804;
    }

    @Override
    public final String toString() {
        return "MLKitLoggingOptions{libraryName=common, enableFirelog=true, firelogEventType=1}";
    }
}

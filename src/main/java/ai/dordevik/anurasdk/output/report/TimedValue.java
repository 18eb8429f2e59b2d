/*
 * Pairs any value with a long timestamp in two final fields; the object is stored as given.
 */
package ai.dordevik.anurasdk.output.report;

public final class TimedValue {
    public final Object value;
    public final long timestamp;

    public TimedValue(Object value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
}

/*
 * Immutable value holding a timestamp with an x and a y float, compared and hashed over all three
 * fields.
 */
package ai.dordevik.anurasdk.output.measure4;

public final class TimedSample {
    public final long timestamp;
    public final float x;
    public final float y;

    /**
     * Argument order is timestamp, x, y.
     */
    public TimedSample(long j, float f2, float f3) {
        this.timestamp = j;
        this.x = f2;
        this.y = f3;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimedSample)) {
            return false;
        }
        TimedSample timedSample = (TimedSample) obj;
        // Float.compare counts NaN as equal to NaN and 0.0f as unequal to -0.0f, which matches the
        // bit-based Float.hashCode used below.
        return this.timestamp == timedSample.timestamp
                && Float.compare(this.x, timedSample.x) == 0
                && Float.compare(this.y, timedSample.y) == 0;
    }

    @Override
    public int hashCode() {
        // For timestamp 0 and x = y = 0.0f, every part hashes to 0, so the result is 0.
        return (((Long.hashCode(this.timestamp) * 31) + Float.hashCode(this.x)) * 31) + Float.hashCode(this.y);
    }

    @Override
    public String toString() {
        // The text form begins with "Sample(" rather than the class name.
        return "Sample(timestamp=" + this.timestamp + ", x=" + this.x + ", y=" + this.y + ")";
    }
}

/*
 * Immutable value holding one timestamped red, green and blue reading, with equality defined over
 * all four fields.
 */
package ai.dordevik.anurasdk.output.measure4;

public final class RgbSample {
    public final float b;
    public final float g;
    public final float r;
    public final long timestampNs;

    /**
     * Argument order is timestamp, r, g, b. For example, new RgbSample(10L, 0.5f, 0.4f, 0.3f)
     * stores r as 0.5.
     */
    public RgbSample(long j, float f, float f2, float f3) {
        this.timestampNs = j;
        this.r = f;
        this.g = f2;
        this.b = f3;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RgbSample)) {
            return false;
        }
        RgbSample rgbSample = (RgbSample) obj;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==,
        // and this keeps equals consistent with Float.hashCode.
        return this.timestampNs == rgbSample.timestampNs
                && Float.compare(this.r, rgbSample.r) == 0
                && Float.compare(this.g, rgbSample.g) == 0
                && Float.compare(this.b, rgbSample.b) == 0;
    }

    @Override
    public int hashCode() {
        // This is the usual 31-multiplier fold in field order: ((hash(t)*31 + hash(r))*31 +
        // hash(g))*31 + hash(b), wrapping silently on int overflow.
        return (((((Long.hashCode(this.timestampNs) * 31) + Float.hashCode(this.r)) * 31)
                        + Float.hashCode(this.g))
                * 31)
                + Float.hashCode(this.b);
    }

    @Override
    public String toString() {
        return "RgbSample(timestampNs=" + this.timestampNs + ", r=" + this.r + ", g=" + this.g + ", b=" + this.b + ")";
    }
}

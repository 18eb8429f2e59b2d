/*
 * Immutable red, green and blue triple without a timestamp, compared and hashed over its three
 * floats.
 */
package ai.dordevik.anurasdk.output.measure4;

public final class WeightedRgbSample {
    public final float b;
    public final float g;
    public final float r;

    /**
     * Argument order is r, g, b.
     */
    public WeightedRgbSample(float f, float f2, float f3) {
        this.r = f;
        this.g = f2;
        this.b = f3;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WeightedRgbSample)) {
            return false;
        }
        WeightedRgbSample weightedRgbSample = (WeightedRgbSample) obj;
        // Float.compare makes two NaN channels equal and 0.0f unequal to -0.0f, so equality
        // follows the float bits, as hashCode does.
        return Float.compare(this.r, weightedRgbSample.r) == 0
                && Float.compare(this.g, weightedRgbSample.g) == 0
                && Float.compare(this.b, weightedRgbSample.b) == 0;
    }

    @Override
    public int hashCode() {
        // The channels are folded in r, g, b order, each step multiplying by 31 and adding the
        // next Float.hashCode. With every channel at 0.0f, the result is 0.
        return (((Float.hashCode(this.r) * 31) + Float.hashCode(this.g)) * 31) + Float.hashCode(this.b);
    }

    @Override
    public String toString() {
        return "WeightedRgbSample(r=" + this.r + ", g=" + this.g + ", b=" + this.b + ")";
    }
}

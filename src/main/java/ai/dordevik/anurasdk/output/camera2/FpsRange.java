/*
 * Immutable pair of frame-rate bounds with value equality: two ranges with the same lower and
 * upper compare equal and hash alike, so they behave consistently in hash-based collections.
 */
package ai.dordevik.anurasdk.output.camera2;

import ai.dordevik.anurasdk.output.concat.SdkUtils;

public final class FpsRange {
    public final int lower;
    public final int upper;

    public FpsRange(int lower, int upper) {
        this.lower = lower;
        this.upper = upper;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test also rejects null, which returns false instead of throwing.
        if (!(obj instanceof FpsRange)) {
            return false;
        }
        FpsRange cameraFpsRange = (FpsRange) obj;
        if (this.lower == cameraFpsRange.lower && this.upper == cameraFpsRange.upper) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier combine, so for lower=15 and upper=30 the hash is 15*31 +
        // 30 = 495.
        int hashCode = Integer.hashCode(this.lower) * 31;
        int upperValue = this.upper;
        int upperHash = Integer.hashCode(upperValue);
        return hashCode + upperHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CameraFpsRange(lower=");
        sb.append(this.lower);
        sb.append(", upper=");
        return SdkUtils.appendIntString(sb, ")", this.upper);
    }
}

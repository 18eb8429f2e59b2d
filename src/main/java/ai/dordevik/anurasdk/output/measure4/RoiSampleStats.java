/*
 * Immutable value holding summary statistics for a pixel region: mean red, green, blue and luma,
 * luma standard deviation, clipped and dark ratios, and pixel count. Equality and hashing cover
 * all eight fields, with floats compared bitwise through Float.compare.
 */
package ai.dordevik.anurasdk.output.measure4;

public final class RoiSampleStats {
    public final float clippedRatio;
    public final float darkRatio;
    public final float lumaStdDev;
    public final float meanB;
    public final float meanG;
    public final float meanLuma;
    public final float meanR;
    public final int pixelCount;

    /**
     * The seven floats come first in the order meanR, meanG, meanB, meanLuma, lumaStdDev,
     * clippedRatio, darkRatio, and the int pixelCount comes last. Swapping two float arguments
     * compiles without error, so callers must keep this order.
     */
    public RoiSampleStats(float f, float f2, float f3, float f4, float f5, float f6, float f7, int i) {
        this.meanR = f;
        this.meanG = f2;
        this.meanB = f3;
        this.meanLuma = f4;
        this.lumaStdDev = f5;
        this.clippedRatio = f6;
        this.darkRatio = f7;
        this.pixelCount = i;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoiSampleStats)) {
            return false;
        }
        RoiSampleStats roiSampleStats = (RoiSampleStats) obj;
        // Float.compare makes NaN fields equal to each other and tells 0.0f apart from -0.0f. Two
        // stats with the same means but different pixelCount are therefore unequal.
        return Float.compare(this.meanR, roiSampleStats.meanR) == 0
                && Float.compare(this.meanG, roiSampleStats.meanG) == 0
                && Float.compare(this.meanB, roiSampleStats.meanB) == 0
                && Float.compare(this.meanLuma, roiSampleStats.meanLuma) == 0
                && Float.compare(this.lumaStdDev, roiSampleStats.lumaStdDev) == 0
                && Float.compare(this.clippedRatio, roiSampleStats.clippedRatio) == 0
                && Float.compare(this.darkRatio, roiSampleStats.darkRatio) == 0
                && this.pixelCount == roiSampleStats.pixelCount;
    }

    @Override
    public int hashCode() {
        // The hash folds the fields in the same order as the constructor, each step being hash =
        // hash*31 + next, with int overflow wrapping. Equal objects give equal Float.hashCode
        // bits, so this stays consistent with equals.
        return (((((((((((((Float.hashCode(this.meanR) * 31) + Float.hashCode(this.meanG)) * 31) + Float.hashCode(this.meanB)) * 31) + Float.hashCode(this.meanLuma)) * 31)
                                + Float.hashCode(this.lumaStdDev))
                                * 31)
                        + Float.hashCode(this.clippedRatio))
                * 31)
                + Float.hashCode(this.darkRatio))
                * 31)
                + Integer.hashCode(this.pixelCount);
    }

    @Override
    public String toString() {
        return "RoiSampleStats(meanR=" + this.meanR + ", meanG=" + this.meanG + ", meanB=" + this.meanB + ", meanLuma="
                + this.meanLuma + ", lumaStdDev=" + this.lumaStdDev + ", clippedRatio=" + this.clippedRatio
                + ", darkRatio=" + this.darkRatio + ", pixelCount=" + this.pixelCount + ")";
    }
}

/*
 * Gives MeasurementView, ResultDialView and NuraSliderView each an array of attribute ids and one
 * index constant per attribute; each index is the position of that attribute's id in its array.
 * MeasurementView.init passes the MeasurementView array to obtainStyledAttributes and reads each
 * value back through these indices, so an index and its array entry must change together.
 */
package ai.dordevik.anurasdk;

public final class R$styleable {
    /**
     * The 0 initializers run before the static block, which then sets the indices actually in use.
     */
    public static int MeasurementView_countdown = 0;
    public static int MeasurementView_heartRate = 0;
    public static int MeasurementView_promptMsg = 0;
    public static int MeasurementView_showAnuraIcon = 0;
    public static int MeasurementView_showCountdown = 0;
    public static int MeasurementView_showHeartRate = 0;
    public static int MeasurementView_showPromptMsg = 0;
    public static int MeasurementView_showStars = 0;
    public static int MeasurementView_showWhiteLabel = 0;
    public static int MeasurementView_whiteLabel = 0;
    public static int NuraSliderView_segmentHeight = 0;
    public static int ResultDialView_adjustErrorIcon = 0;
    public static int ResultDialView_dialTextFontSize = 0;
    public static int ResultDialView_dialTextPattern = 0;
    public static int ResultDialView_heightScale = 0;
    public static int ResultDialView_numberOfArches = 0;
    public static int ResultDialView_rangeMaxText = 0;
    public static int ResultDialView_rangeMinText = 0;
    public static int ResultDialView_showPercentageOnArches = 0;
    public static int ResultDialView_showTextOnArches = 0;
    public static int ResultDialView_widthScale = 0;
    public static int[] MeasurementView;
    public static int[] NuraSliderView;
    public static int[] ResultDialView;

    private R$styleable() {
    }

    static {
        ResultDialView_adjustErrorIcon = 0;
        ResultDialView_dialTextFontSize = 1;
        ResultDialView_dialTextPattern = 2;
        ResultDialView_heightScale = 3;
        ResultDialView_numberOfArches = 4;
        ResultDialView_rangeMaxText = 5;
        ResultDialView_rangeMinText = 6;
        ResultDialView_showPercentageOnArches = 7;
        ResultDialView_showTextOnArches = 8;
        ResultDialView_widthScale = 9;
        NuraSliderView_segmentHeight = 0;
        // For example, MeasurementView_showStars is 7, and MeasurementView[7] equals
        // R$attr.showStars, so getBoolean(7, false) returns the showStars attribute.
        MeasurementView_countdown = 0;
        MeasurementView_heartRate = 1;
        MeasurementView_promptMsg = 2;
        MeasurementView_showAnuraIcon = 3;
        MeasurementView_showCountdown = 4;
        MeasurementView_showHeartRate = 5;
        MeasurementView_showPromptMsg = 6;
        MeasurementView_showStars = 7;
        MeasurementView_showWhiteLabel = 8;
        MeasurementView_whiteLabel = 9;
        ResultDialView = new int[]{2130968629, 2130969022, 2130969023, 2130969211, 2130969618, 2130969800, 2130969801, 2130969883, 2130969887, 2130970271};
        NuraSliderView = new int[]{2130969854};
        // Entries equal the R$attr values countdown through whiteLabel, in the same order as the
        // index constants; each array here is in ascending numeric order.
        MeasurementView = new int[]{2130968980, 2130969209, 2130969790, 2130969875, 2130969877, 2130969880, 2130969884, 2130969885, 2130969889, 2130970270};
    }
}

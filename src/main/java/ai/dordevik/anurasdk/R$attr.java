/*
 * Holds the integer ids of the custom XML attributes, one public static field each, set by the
 * static block when the class is first initialized. The arrays in R$styleable list these same
 * values, and R$styleable's index constants place each attribute in them.
 */
package ai.dordevik.anurasdk;

public final class R$attr {
    public static int adjustErrorIcon;
    public static int countdown;
    public static int dialTextFontSize;
    public static int dialTextPattern;
    public static int heartRate;
    public static int heightScale;
    public static int numberOfArches;
    public static int promptMsg;
    public static int rangeMaxText;
    public static int rangeMinText;
    public static int segmentHeight;
    public static int showAnuraIcon;
    public static int showCountdown;
    public static int showHeartRate;
    public static int showPercentageOnArches;
    public static int showPromptMsg;
    public static int showStars;
    public static int showTextOnArches;
    public static int showWhiteLabel;
    public static int whiteLabel;
    public static int widthScale;

    /**
     * The private constructor keeps the class a holder of static values only.
     */
    private R$attr() {
    }

    static {
        // Assignment order here differs from declaration order; each field is set once, so the
        // order has no effect.
        adjustErrorIcon = 2130968629;
        dialTextFontSize = 2130969022;
        dialTextPattern = 2130969023;
        heightScale = 2130969211;
        numberOfArches = 2130969618;
        rangeMaxText = 2130969800;
        rangeMinText = 2130969801;
        showPercentageOnArches = 2130969883;
        showTextOnArches = 2130969887;
        widthScale = 2130970271;
        countdown = 2130968980;
        heartRate = 2130969209;
        promptMsg = 2130969790;
        showAnuraIcon = 2130969875;
        showCountdown = 2130969877;
        showHeartRate = 2130969880;
        showPromptMsg = 2130969884;
        showStars = 2130969885;
        showWhiteLabel = 2130969889;
        whiteLabel = 2130970270;
        segmentHeight = 2130969854;
    }
}

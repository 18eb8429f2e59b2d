package ai.dordevik.anurasdk.output.codec2;

public abstract class StringConstants {
    /**
     * These fields are mutable statics and stay null until assigned.
     */
    public static String firstValue;
    public static String secondValue;
    public static String thirdValue;
    public static String fourthValue;
    public static String fifthValue;
    /** The installer package, "" once looked up and none found. */
    public static String valueD;
    /** The network operator, "" once looked up and none found. */
    public static String networkOperator;
}

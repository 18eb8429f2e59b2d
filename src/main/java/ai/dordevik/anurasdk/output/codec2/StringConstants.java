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
}

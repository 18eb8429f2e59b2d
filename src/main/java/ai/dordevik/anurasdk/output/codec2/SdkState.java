package ai.dordevik.anurasdk.output.codec2;

/** Whether the Heytap OpenID service was looked for, and whether the device has it. */
public final class SdkState {
    public static boolean initialized;
    public static boolean supported;

    private SdkState() {
    }
}

/*
 * Holds a message of device settings in the lightweight message runtime. It registers its default
 * instance when the class loads, answers the runtime's requests through dynamicMethod, and exposes
 * read-only getters.
 */
package ai.dordevik.anurasdk.output.codec2;

public final class DeviceConfig extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final DeviceConfig DEFAULT_INSTANCE = new DeviceConfig();
    private int flags;
    private float gain;
    private float offset;
    private float threshold;
    private int mode;
    private float scale;
    /**
     * The timeout starts at 15000 until a parsed value replaces it.
     */
    private int timeoutMs = 15000;

    static {
        GeneratedMessageLite.registerDefaultInstance(DeviceConfig.class, DEFAULT_INSTANCE);
    }

    // Answers the message runtime's requests, selected by the kind number.
    @Override
    public final Object dynamicMethod(int kind, GeneratedMessageLite message) {
        // Worked example: kind 4 gives index 3 and a new empty DeviceConfig. Kind 3 returns the
        // field table with its verifiers, kind 5 returns a builder, kind 6 returns the shared
        // default and kind 1 returns byte 1; kind 2 and every other kind return null.
        int index = kind - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            return null;
                        }
                        return DeviceConfig.DEFAULT_INSTANCE;
                    }
                    return new GenericBuilder(8, DeviceConfig.DEFAULT_INSTANCE);
                }
                return new DeviceConfig();
            }
            Object[] objects = {"", "", "", "", "", Verifiers.timeoutVerifier, "", Verifiers.modeVerifier, ""};
            DeviceConfig defaultInstance = DeviceConfig.DEFAULT_INSTANCE;
            return new RawMessageInfo(defaultInstance,
                    "",
                    objects);
        }
        return (byte) 1;
    }

    public final float getGain() {
        return gain;
    }

    public final float getOffset() {
        return offset;
    }

    public final int getTimeoutMs() {
        // The stored number goes through EnumMapping.forNumber, and a result of 0 is replaced, so
        // in that case the caller gets 15001.
        int value = EnumMapping.forNumber(timeoutMs);
        return value == 0 ? 15001 : value;
    }
}

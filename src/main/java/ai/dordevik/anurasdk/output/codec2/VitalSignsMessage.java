/*
 * Holds a vital-signs reading as a lite message: float measurements, a sequence number and
 * timestamp, a status, an optional header and three sample lists. dynamicMethod serves the cached
 * initialization flag, the schema, new instances, a ValueHolder and the one default instance
 * registered at class load.
 */
package ai.dordevik.anurasdk.output.codec2;

public final class VitalSignsMessage extends BaseMessage {
    private static final VitalSignsMessage DEFAULT_INSTANCE;
    private int bitField0;
    private float bloodPressure;
    private float heartRate;
    private float quality;
    private float respiratoryRate;
    private long sequenceNumber;
    private float spo2;
    private VitalStatus status;
    private float temperature;
    private long timestamp;

    public VitalSignsMessage() {
        this.unknownFields = UnknownFields.DEFAULT_INSTANCE;
        // 2 differs from the 0 or 1 that dynamicMethod's default branch later stores.
        this.memoizedIsInitialized = 2;
        this.primarySamples = ListUtils.EMPTY_LIST;
        this.secondarySamples = ListUtils.EMPTY_LIST;
        this.tertiarySamples = ListUtils.EMPTY_LIST;
    }

    private SampleList tertiarySamples;

    public boolean hasQuality() {
        // Presence is read from bit value 2 of bitField0, not from the float, so a stored 0.0f can
        // still count as present.
        return (this.bitField0 & 2) != 0;
    }

    public float getHeartRate() {
        return this.heartRate;
    }

    public float getTemperature() {
        return this.temperature;
    }

    public float getRespiratoryRate() {
        return this.respiratoryRate;
    }

    public float getSpo2() {
        return this.spo2;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    private Rect2 header;
    private long durationMillis;
    public Rect2 getHeader() {
        Rect2 rect2 = this.header;
        // An unset header is reported as Rect2's default instance rather than null.
        return rect2 == null ? Rect2.getDefaultInstance() : rect2;
    }
    private byte memoizedIsInitialized;
    private SampleList primarySamples;
    private SampleList secondarySamples;

    // Runtime operations of the message, selected by code.
    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite generatedMessageLite) {
        // i is shifted down by one, so 1 returns the flag, 3 the schema, 4 a new message, 5 a
        // ValueHolder and 6 the default instance; 2 and other values take the default branch.
        switch (i - 1) {
            case 0:
                return this.memoizedIsInitialized;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", PrimarySample.class, "", "", "", "", "", SecondarySample.class, "", TertiarySample.class, "", "", "", "", "", ""});
            case 3:
                return new VitalSignsMessage();
            case 4:
                return new ValueHolder(0, DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Stores 1 when a message is passed and 0 for null, then returns null;
                // dynamicMethod(2, null) leaves the flag at 0.
                byte b = 0;
                if (generatedMessageLite != null) {
                    b = 1;
                }
                this.memoizedIsInitialized = b;
                return null;
        }
    }

    public SampleList getTertiarySamples() {
        return this.tertiarySamples;
    }

    static {
        VitalSignsMessage vitalSignsMessage = new VitalSignsMessage();
        DEFAULT_INSTANCE = vitalSignsMessage;
        GeneratedMessageLite.registerDefaultInstance(VitalSignsMessage.class, vitalSignsMessage);
    }

    public static VitalSignsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public SampleList getPrimarySamples() {
        return this.primarySamples;
    }
}

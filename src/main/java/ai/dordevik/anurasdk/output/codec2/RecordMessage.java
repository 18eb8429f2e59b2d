package ai.dordevik.anurasdk.output.codec2;

public final class RecordMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final RecordMessage DEFAULT_INSTANCE;
    private int bitField;
    private DeviceInfo2 firstEntry;
    private DeviceInfo2 secondEntry;

    public static RecordMessageBuilder newBuilder() {
        return (RecordMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setFirstEntry(RecordMessage message, DeviceInfo2 firstEntry) {
        message.firstEntry = firstEntry;
        message.bitField |= 1;
    }

    public static void setSecondEntry(RecordMessage message, DeviceInfo2 secondEntry) {
        message.secondEntry = secondEntry;
        message.bitField |= 2;
    }

    static {
        DEFAULT_INSTANCE = new RecordMessage();
        GeneratedMessageLite.registerDefaultInstance(RecordMessage.class, DEFAULT_INSTANCE);
    }

    @Override // ai.dordevik.anurasdk.output.codec2.GeneratedMessageLite
    public final Object k(int methodToInvoke, GeneratedMessageLite arg) {
        int method = methodToInvoke - 1;
        if (method != 0) {
            if (method != 2) {
                if (method != 3) {
                    if (method != 4) {
                        if (method != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new RecordMessageBuilder(DEFAULT_INSTANCE);
                }
                return new RecordMessage();
            }
            Object[] objects = {"", "", ""};
            return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
        }
        return (byte) 1;
    }
}

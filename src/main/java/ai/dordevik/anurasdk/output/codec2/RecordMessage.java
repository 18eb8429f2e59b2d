/*
 * Defines a protobuf-lite message with two DeviceInfo2 entries whose presence is tracked in
 * bitField. Callers get a builder from the registered default instance. The protobuf runtime
 * reaches the message's behaviour through dynamicMethod, which maps MethodToInvoke ordinals to
 * results.
 */
package ai.dordevik.anurasdk.output.codec2;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class RecordMessage extends GeneratedMessageLite<RecordMessage, RecordMessageBuilder> implements MessageLiteOrBuilder {
    private static final RecordMessage DEFAULT_INSTANCE;
    /**
     * Bit 1 marks firstEntry as set and bit 2 marks secondEntry; the setters only OR bits in.
     */
    private int bitField;
    private DeviceInfo2 firstEntry;
    private DeviceInfo2 secondEntry;

    public static RecordMessageBuilder newBuilder() {
        // createBuilder goes through dynamicMethod's builder case, so a new builder wraps
        // DEFAULT_INSTANCE.
        return DEFAULT_INSTANCE.createBuilder();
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
        // Registering the default instance lets GeneratedMessageLite find it by class.
        GeneratedMessageLite.registerDefaultInstance(RecordMessage.class, DEFAULT_INSTANCE);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        // Dispatch rests on ordinal positions: 0 returns 1 as the memoized initialized flag, 2
        // builds the message info, 3 a new instance, 4 a builder, 5 the default instance, and any
        // other ordinal returns null. Reordering the runtime's enum would break this mapping.
        int method = methodToInvoke.ordinal();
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
            return newMessageInfo(DEFAULT_INSTANCE, "", objects);
        }
        return (byte) 1;
    }
}

/*
 * Protocol-buffer lite message for an event record, holding a message, timestamp, code, source,
 * enabled flag, level and category. Each static setter writes one field and sets its presence bit
 * in bitField0_: code 1, source 2, level 4, category 8 and timestamp 0x20. The runtime requests
 * default instances, builders, new messages and schema info through dynamicMethod by number.
 */
package ai.dordevik.anurasdk.output.codec2;

public final class EventRecord extends GeneratedMessageLite implements MessageLiteOrBuilder {

    private static final EventRecord DEFAULT_INSTANCE;
    private String message_ = "";
    private long timestamp_;
    private int bitField0_;
    private int code_;
    private int source_;

    private boolean enabled_;
    private int level_;
    private int category_;


    static {
        EventRecord eventRecord = new EventRecord();
        DEFAULT_INSTANCE = eventRecord;
        GeneratedMessageLite.registerDefaultInstance(EventRecord.class, eventRecord);
    }


    /**
     * Builders are created from the shared default instance.
     */
    public static EventRecordBuilder newBuilder() {
        return (EventRecordBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setCode(EventRecord eventRecord, int n) {
        eventRecord.bitField0_ |= 1;
        eventRecord.code_ = n;
    }

    public static void setTimestamp(EventRecord eventRecord, long j) {
        eventRecord.bitField0_ |= 0x20;
        eventRecord.timestamp_ = j;
    }

    public static void setSource(EventRecord eventRecord, int n) {
        eventRecord.bitField0_ |= 2;
        eventRecord.source_ = n;
    }

    /**
     * Stores n - 1, so the caller passes a value one higher than the stored one: for example, n =
     * 3 stores 2. setCategory stores its value the same way.
     */
    public static void setLevel(EventRecord eventRecord, int n) {
        eventRecord.level_ = n - 1;
        eventRecord.bitField0_ |= 4;
    }

    public static void setCategory(EventRecord eventRecord, int n) {
        eventRecord.category_ = n - 1;
        eventRecord.bitField0_ |= 8;
    }

    @Override
    public final Object dynamicMethod(int n, GeneratedMessageLite message) {
        // The switch is on n - 1. Request 6 returns the default instance, 5 a builder, 4 a fresh
        // message, 3 schema info with the level and category verifiers, and 1 the constant byte 1.
        // Any other number returns null.
        switch (n - 1) {
            default:
                break;
            case 5:
                return DEFAULT_INSTANCE;
            case 4:
                return new EventRecordBuilder(DEFAULT_INSTANCE);
            case 3:
                return new EventRecord();
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", EnumVerifiers.LEVEL, "", EnumVerifiers.CATEGORY, "", "", ""});
            case 0:
                return (byte) 1;
        }
        return null;
    }

}

/*
 * Holds a protobuf-lite message with a byte-string device type and two string fields; each string
 * setter also raises its own presence bit in bitField0. One default instance is created and
 * registered with GeneratedMessageLite at class load. newBuilder and dynamicMethod hand it out as
 * the prototype for builders and the returned schema.
 */
package ai.dordevik.anurasdk.output.codec2;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class DeviceInfo2 extends GeneratedMessageLite<DeviceInfo2, ItemListBuilder> implements MessageLiteOrBuilder {
    private static final DeviceInfo2 DEFAULT_INSTANCE;
    private int bitField0;
    private ByteString deviceType = ByteString.EMPTY;
    private String serialNumber = "";
    private String model = "";

    public DeviceInfo2() {
    }

    public static ItemListBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // Chosen by enum ordinal: 0 returns byte 1, 2 the message info, 3 a fresh empty message, 4
        // a builder over the default instance, 5 the default instance itself; 1 and any other
        // ordinal return null.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new DeviceInfo2();
            case 4:
                return new ItemListBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        DeviceInfo2 deviceInfo = new DeviceInfo2();
        DEFAULT_INSTANCE = deviceInfo;
        GeneratedMessageLite.registerDefaultInstance(DeviceInfo2.class, deviceInfo);
    }

    public static void setSerialNumber(DeviceInfo2 deviceInfo, String str) {
        // Bit value 2 marks serialNumber as set and setModel uses 4, so setting both leaves
        // bitField0 at 6.
        deviceInfo.bitField0 |= 2;
        deviceInfo.serialNumber = str;
    }

    public static void setModel(DeviceInfo2 deviceInfo, String str) {
        deviceInfo.bitField0 |= 4;
        deviceInfo.model = str;
    }
}

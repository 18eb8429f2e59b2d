/*
 * Builds DeviceInfo2 messages and sets their serial number through addItem.
 */
package ai.dordevik.anurasdk.output.codec2;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ItemListBuilder extends GeneratedMessageLite.Builder<DeviceInfo2, ItemListBuilder> implements MessageLiteOrBuilder {
    public ItemListBuilder(DeviceInfo2 defaultInstance) {
        super(defaultInstance);
    }

    public final void addItem(String str) {
        // copyOnWrite runs first so the change lands on the builder's own copy and not on a shared
        // instance.
        copyOnWrite();
        DeviceInfo2.setSerialNumber((DeviceInfo2) this.instance, str);
    }
}

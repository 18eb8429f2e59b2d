package ai.dordevik.anurasdk.output.codec2;

public final class ItemListBuilder extends MessageBuilder implements MessageLiteOrBuilder {
    public ItemListBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }

    public final void addItem(String str) {
        ensureMutable();
        DeviceInfo2.setSerialNumber((DeviceInfo2) this.instance, str);
    }
}

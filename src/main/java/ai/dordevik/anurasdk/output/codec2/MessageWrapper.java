package ai.dordevik.anurasdk.output.codec2;

public final class MessageWrapper extends MessageWrapperBase implements MessageLiteOrBuilder {
    public MessageWrapper(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}

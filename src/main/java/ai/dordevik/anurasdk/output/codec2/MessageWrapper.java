/*
 * Builder type that only passes its message to the GeneratedMessageLite.Builder constructor.
 */
package ai.dordevik.anurasdk.output.codec2;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class MessageWrapper extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public MessageWrapper(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}

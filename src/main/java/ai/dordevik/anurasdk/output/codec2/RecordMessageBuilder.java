/*
 * A protobuf-lite builder for RecordMessage that only hands the default instance to the library's
 * builder.
 */
package ai.dordevik.anurasdk.output.codec2;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/** RecordMessage's builder (RecordMessage.newBuilder). */
public final class RecordMessageBuilder extends GeneratedMessageLite.Builder<RecordMessage, RecordMessageBuilder> implements MessageLiteOrBuilder {
    /**
     * The builder's working message starts from this default instance.
     */
    public RecordMessageBuilder(RecordMessage defaultInstance) {
        super(defaultInstance);
    }
}

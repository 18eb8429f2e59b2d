package ai.dordevik.anurasdk.output.codec2;

import com.google.protobuf.GeneratedMessageLite;

/**
 * The builder R8 made one class for several protobuf-lite messages (kind 4 ScoredLabel, kind 5
 * Rect2); their setters are gone, only the constructor is called.
 */
public final class MessageBuilder extends GeneratedMessageLite.Builder {
    public final int kind;

    public MessageBuilder(int kind, GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
        this.kind = kind;
    }
}

/*
 * Callback that receives one LogSerializationTask per accept call.
 */
package ai.dordevik.anurasdk.output.codec2;

public interface MessageConsumer {
    void accept(LogSerializationTask logRequest);
}

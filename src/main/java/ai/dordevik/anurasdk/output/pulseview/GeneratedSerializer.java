/*
 * Extends KSerializer with access to the serializers for an object's child elements and its type
 * parameters, alongside the inherited serialize, deserialize and descriptor methods.
 */
package ai.dordevik.anurasdk.output.pulseview;

import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor;
import ai.dordevik.anurasdk.output.encoding.Decoder;
import ai.dordevik.anurasdk.output.encoding.Encoder;
import ai.dordevik.anurasdk.output.serialization.KSerializer;

public interface GeneratedSerializer extends KSerializer {
    KSerializer[] childSerializers();

    KSerializer[] typeParametersSerializers();

    @Override
    Object deserialize(Decoder decoder);

    @Override
    SerialDescriptor getDescriptor();

    @Override
    void serialize(Encoder encoder, Object obj);
}

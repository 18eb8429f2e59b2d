/*
 * Ignores its argument and always returns the shared zero-length array from SerializerConstants.
 */
package ai.dordevik.anurasdk.output.pulseview;

import ai.dordevik.anurasdk.output.serialization.KSerializer;

public abstract class SerializerUtils {
    public static <T> KSerializer[] typeParametersSerializers(GeneratedSerializer generatedSerializer) {
        return SerializerConstants.EMPTY_SERIALIZER_ARRAY;
    }
}

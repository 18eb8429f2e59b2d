/*
 * Returns PartSerializer.INSTANCE on each call, so callers share that field's serializer.
 */
package ai.dordevik.anurasdk.output.actionserializers;

import ai.dordevik.anurasdk.output.serialization.KSerializer;

public final class SerializerHolderNine {
    public final KSerializer serializer() {
        return PartSerializer.INSTANCE;
    }
}

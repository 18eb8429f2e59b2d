/*
 * Returns the ActionDetailSerializer.INSTANCE field on each call rather than creating a
 * serializer.
 */
package ai.dordevik.anurasdk.output.actionserializers;

import ai.dordevik.anurasdk.output.serialization.KSerializer;

public final class SerializerHolderTwo {
    public final KSerializer serializer() {
        return ActionDetailSerializer.INSTANCE;
    }
}

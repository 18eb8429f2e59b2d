/*
 * Returns the ActionGroupSerializer.INSTANCE field on each call rather than creating a serializer.
 */
package ai.dordevik.anurasdk.output.actionserializers;

import ai.dordevik.anurasdk.output.serialization.KSerializer;

public final class SerializerHolderThree {
    public final KSerializer serializer() {
        return ActionGroupSerializer.INSTANCE;
    }
}

/*
 * Returns the ExerciseModuleSerializer.INSTANCE field on each call rather than creating a
 * serializer.
 */
package ai.dordevik.anurasdk.output.actionserializers;

import ai.dordevik.anurasdk.output.serialization.KSerializer;

public final class SerializerHolderSeven {
    public final KSerializer serializer() {
        return ExerciseModuleSerializer.INSTANCE;
    }
}

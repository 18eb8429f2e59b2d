/*
 * Returns the ExerciseDetailSerializer.INSTANCE field on each call rather than creating a
 * serializer.
 */
package ai.dordevik.anurasdk.output.actionserializers;

import ai.dordevik.anurasdk.output.serialization.KSerializer;

public final class SerializerHolderSix {
    public final KSerializer serializer() {
        return ExerciseDetailSerializer.INSTANCE;
    }
}

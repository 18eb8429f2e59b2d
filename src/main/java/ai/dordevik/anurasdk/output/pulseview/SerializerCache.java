/*
 * Looks up a serializer by Kotlin class, with isStored telling whether a class already has an
 * entry.
 */
package ai.dordevik.anurasdk.output.pulseview;

import ai.dordevik.anurasdk.output.serialization.KSerializer;

import kotlin.reflect.KClass;

public interface SerializerCache {
    KSerializer get(KClass<Object> kClass);

    boolean isStored(KClass<?> kClass);
}

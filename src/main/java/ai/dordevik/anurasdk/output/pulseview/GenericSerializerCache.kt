/*
 * Stores serializer results in two levels, first one TypeListSerializerCache per Java class and
 * then one Result per type-argument list, so later requests for the same class and type list reuse
 * the stored Result.
 */
package ai.dordevik.anurasdk.output.pulseview

import ai.dordevik.anurasdk.output.xb.b
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KType

class GenericSerializerCache(
    private val compute: (KClass<Any>, List<KType>) -> b<*>
) : SerializerProvider {
    private val cache = ConcurrentHashMap<Class<*>, TypeListSerializerCache>()

    override fun get(key: KClass<Any>, types: List<KType>): Result<b<*>> = cache.getOrPut(key.java) { TypeListSerializerCache() }
        .computeIfAbsent(types) { compute(key, types) }
}

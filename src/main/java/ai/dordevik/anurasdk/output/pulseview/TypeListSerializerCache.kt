/*
 * Each list of KTypes is mapped element by element to TypeKey and used as the key, so the same
 * types in a different order produce a separate entry.
 */
package ai.dordevik.anurasdk.output.pulseview

import ai.dordevik.anurasdk.output.xb.b
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KType

class TypeListSerializerCache {
    val serializers: ConcurrentHashMap<List<TypeKey>, Result<b<*>>> = ConcurrentHashMap()

    // Failures of the producer are cached as well.
    fun computeIfAbsent(types: List<KType>, producer: () -> b<*>): Result<b<*>> {
        return serializers.getOrPut(types.map(::TypeKey)) {
            runCatching(producer)
        }
    }
}

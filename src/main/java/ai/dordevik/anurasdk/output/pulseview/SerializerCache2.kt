/*
 * get calls compute on the first request for a class and returns the stored serializer after that;
 * if compute throws, nothing is stored. isStored only checks for an entry.
 */
package ai.dordevik.anurasdk.output.pulseview

import ai.dordevik.anurasdk.output.xb.b
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

// Caches one serializer per Java class.
class SerializerCache2(private val compute: (KClass<*>) -> b<*>) : SerializerCache {
    private val cache = ConcurrentHashMap<Class<*>, SerializerHolder>()

    override operator fun get(key: KClass<Any>): b<*> =
        cache.getOrPut(key.java) { SerializerHolder(compute(key)) }.serializer

    override fun isStored(key: KClass<*>): Boolean = cache.containsKey(key.java)
}

/*
 * Caches one ScopedHolder per Java class of a KClass and calls compute only when the map has no
 * entry for that class.
 */
package app.core

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class KClassCache(private val compute: (KClass<*>) -> ScopedHolder) : ClassResolver {
    private val cache = ConcurrentHashMap<Class<*>, SerializerHolder>()

    override fun resolve(key: KClass<*>): ScopedHolder {
        val java = key.java
        var v = cache[java]
        if (v == null) {
            v = SerializerHolder(compute(key))
            // If threads race, the first stored holder wins and all of them return it, though
            // compute may have run more than once.
            cache.putIfAbsent(java, v)?.let {
                v = it
            }
        }
        return v.serializer
    }
}

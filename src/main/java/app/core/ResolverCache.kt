/*
 * Resolves a class to a ScopedHolder through a weak-reference map keyed by the class's Java class.
 * A still-referenced SerializerHolder is reused; otherwise getOrCreate builds one from compute.
 */
package app.core

import kotlin.reflect.KClass

internal class ResolverCache(
    val compute: (KClass<*>) -> ScopedHolder,
) : ClassResolver {
    override fun resolve(key: KClass<*>): ScopedHolder {
        val entry = cache[key.java] as CacheEntry
        val holder = (entry.reference.get() ?: entry.getOrCreate { SerializerHolder(compute(key)) }) as SerializerHolder

        return holder.holder
    }

    private val cache = WeakReferenceMap()

}

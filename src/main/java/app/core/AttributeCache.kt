/*
 * Caches attribute values in a concurrent map that also serves as the store's backing map.
 */
package app.core

import java.util.concurrent.ConcurrentHashMap

class AttributeCache : MapBackedStore<AttributeKey<*>, Any>() {

    private val attributes = ConcurrentHashMap<AttributeKey<*>, Any>()

    override val backingMap: ConcurrentHashMap<AttributeKey<*>, Any>
        get() = attributes

    override fun getOrPut(key: AttributeKey<*>, block: () -> Any): Any {
        // Concurrent callers may both run block, but putIfAbsent keeps the first stored value and
        // hands it to both.
        return attributes[key] ?: block().let { attributes.putIfAbsent(key, it) ?: it }
    }
}

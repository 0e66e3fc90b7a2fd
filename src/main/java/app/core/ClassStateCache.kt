/*
 * Lazily creates one CacheEntry per Class and caches it.
 */
package app.core

class ClassStateCache : ClassValue<CacheEntry>() {
    override fun computeValue(type: Class<*>) = CacheEntry()
}

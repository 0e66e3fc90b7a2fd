package app.core

/**
 * Read-only map.
 *
 * @param K type of keys
 * @param V type of values
 */
interface ReadOnlyMap<K : Any, V : Any> : Map<K, V>

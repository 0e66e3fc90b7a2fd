package app.core

/**
 * Base implementation of [InstanceRegistry] that keeps its instances in [backingMap],
 * which subclasses provide.
 *
 * @see InstanceRegistry
 */
abstract class MapBackedStore : InstanceRegistry {
    /**
     * Map used to store data.
     */
    abstract val backingMap: MutableMap<AttributeKey<out Any>, Any>

    /**
     * Checks if there exists a value stored with the specified [key].
     */
    final override fun containsKey(key: AttributeKey<*>): Boolean = backingMap.containsKey(key)

    /**
     * Puts a new instance for the specified [key] into this store.
     * Replaces a previous value if there exists one.
     */
    final override fun putInstance(key: AttributeKey<out Any>, value: Any) {
        // Replaces any earlier value without a check that value matches the type of key, so
        // callers must keep the two consistent.
        backingMap[key] = value
    }

    /**
     * Gets an instance for the specified [key], or `null` if there's no such instance.
     */
    final override fun getInstanceOrNull(key: AttributeKey<out Any>): Any? = backingMap[key]

    /**
     * Gets a list of all instance keys stored in this store.
     */
    final override fun getKeys(): List<AttributeKey<out Any>> = backingMap.keys.toList()

    /**
     * Removes the instance for the specified [key], if there is one.
     */
    final override fun removeInstance(key: AttributeKey<out Any>) {
        // Removing a key that is not present does nothing and throws nothing.
        backingMap.remove(key)
    }
}

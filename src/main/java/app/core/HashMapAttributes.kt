/*
 * Keeps attributes in a private HashMap that serves as the MapBackedStore's backing map.
 * computeIfAbsent returns the stored value when the key is present. Otherwise it runs the block
 * and stores the result.
 */
package app.core

import java.util.HashMap

class HashMapAttributes : MapBackedStore() {

    private val map = HashMap<AttributeStoreKey<*>, Any>()

    override fun getBackingMap(): MutableMap<AttributeStoreKey<*>, Any> {
        return map
    }

    override fun <T : Any> computeIfAbsent(key: AttributeStoreKey<T>, block: () -> T): T {

        val backingMap = getBackingMap()

        // A present key returns its cast value without calling block.
        return backingMap[key]?.let {

            @Suppress("UNCHECKED_CAST")
            it as T

        } ?: block().let { newValue ->

            // A value stored meanwhile wins over the new one
            backingMap.putIfAbsent(key, newValue)?.let {
                @Suppress("UNCHECKED_CAST")
                it as T
            } ?: newValue
        }
    }
}

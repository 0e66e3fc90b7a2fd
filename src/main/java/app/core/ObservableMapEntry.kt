/*
 * Provides a map entry that, when its value is set, stores the new value locally and also hands
 * the key and value to parentIterator.put.
 */
package app.core

internal class ObservableMapEntry<K, V>(
    private val parentIterator: MutableMapIterator,
    key: K, value: V
) : ReadOnlyMapEntry<K, V>(key, value),
    MutableMap.MutableEntry<K, V> {

    override var value: V = value
        private set

    internal fun setValueInternal(newValue: V) {
        value = newValue
    }

    /**
     * Updates the local value before calling put and returns the previous value; setValueInternal
     * changes only the local copy.
     */
    override fun setValue(newValue: V): V {
        val oldValue = value
        setValueInternal(newValue)
        parentIterator.put(key, newValue)
        return oldValue
    }
}

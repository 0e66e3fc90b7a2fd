/*
 * A writable map entry whose value lives in a PersistentMapNode; each write swaps in a new node
 * and stores it back into the backing map.
 */
package app.core

internal class MutableLinkedMapEntry(
    private val mutableMap: MutableMap<Any?, Any?>,
    key: Any?,
    var links: PersistentMapNode,
) : ReadOnlyMapEntry(
    key = key,
    value = links.value
), MutableMap.MutableEntry<Any?, Any?> {

    /**
     * Read from links on each access, so it reflects later setValue calls rather than the value
     * captured at construction.
     */
    override val value: Any?
        get() = links.value

    /**
     * Returns the old value, while the backing map receives the whole new node instead of the raw
     * value.
     */
    override fun setValue(newValue: Any?): Any? {
        val oldValue = links.value
        links = links.withValue(newValue)
        mutableMap[key] = links
        return oldValue
    }
}

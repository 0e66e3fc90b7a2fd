/*
 * Walks a HashMapBuilder's entries as mutable map entries, forwarding hasNext, next, remove and
 * setValue to one MapBuilderIterator.
 */
package app.core

internal class MutableMapIterator<K, V>(builder: HashMapBuilder<K, V>) :
    MutableIterator<MutableMap.MutableEntry<K, V>> {
    private val delegate =
        MapBuilderIterator(builder, Array<TrieNodeIterator<out K, V>>(8) {
            // Eight slots, each a PairEntryIterator given this wrapper.
            PairEntryIterator<K, V>(this)
        })

    override fun hasNext(): Boolean = delegate.hasNext()

    override fun next(): MutableMap.MutableEntry<K, V> = delegate.next()

    override fun remove() = delegate.remove()

    fun setValue(key: K, value: V) = delegate.setValue(key, value)
}

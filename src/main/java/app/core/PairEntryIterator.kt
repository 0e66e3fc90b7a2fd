/*
 * Yields map entries from a flat buffer holding keys and values in adjacent slots, each wrapped
 * with the parent iterator.
 */
package app.core

internal class PairEntryIterator<V>(
    private val parentIterator: MutableMapIterator<V>
) : TrieNodeBaseIterator<MutableMap.MutableEntry<Int, V>, V>() {
    override fun next(): MutableMap.MutableEntry<Int, V> {
        assertState(hasNextKey())
        this.index += 2
        return ObservableMapEntry(parentIterator, buffer[this.index - 2], buffer[this.index - 1])
    }
}

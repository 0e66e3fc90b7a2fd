/*
 * Iterates a persistent vector whose first treeSize elements sit in a trie and the rest in a tail
 * array, using a trie iterator for the former and direct tail indexing after it.
 */
package app.core

internal class PersistentVectorIterator<T>(
    root: Array<Any?>,
    private val tail: Array<Any?>,
    index: Int,
    size: Int,
    rootShift: Int
) : ReadOnlyListIterator<T>(index, size) {

    private val treeSize = VectorUtils.treeSize(size)

    private val trieIterator = TrieIterator(
        root = root,
        index = index.coerceAtMost(treeSize),
        size = treeSize,
        rootShift = rootShift
    )

    override fun next(): T {
        requireNext()

        return if (trieIterator.hasNext()) {
            index++
            trieIterator.next()
        } else {
            // Reads the tail at the index minus the trie count: with 32 in the trie, index 33
            // reads tail[1].
            @Suppress("unchecked_cast")
            tail[index++ - trieIterator.size] as T
        }
    }

    override fun previous(): T {
        requirePrevious()

        return if (index > trieIterator.size) {
            @Suppress("unchecked_cast")
            tail[--index - trieIterator.size] as T
        } else {
            index -= 1
            trieIterator.previous()
        }
    }

}

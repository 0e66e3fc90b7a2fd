/*
 * Walks a trie of nested arrays as a list iterator, keeping in path the array reached at each
 * level so the leaf for the current index is at hand. next and previous move the index, then
 * alignPath refills only the levels whose index segment changed, and reset reuses the iterator for
 * another trie.
 */
package app.core

import java.util.NoSuchElementException

internal class TrieIterator<E>(
    root: Array<Any?>, index: Int, size: Int, levels: Int
): ReadOnlyListIterator<E>(index, size) {

    private var path = arrayOfNulls<Any?>(levels)
    /**
     * At index == size there is no current leaf, so the path is filled for size - 1 and previous
     * can read the last element without realigning.
     */
    private var reachedEnd = index == size
    private var levels = levels

    init {
        path[0] = root
        fillPath(index - if (reachedEnd) 1 else 0, 1)
    }

    @Suppress("UNCHECKED_CAST")
    private fun currentElement(): E {
        val pathIndex = index and 0b11111
        return (path[levels - 1] as Array<Any?>)[pathIndex] as E
    }

    // Each trie level consumes 5 bits of the index.
    private fun fillPath(index: Int, fromLevel: Int) {
        // Shifts count down from the top: with levels = 3 and fromLevel = 1, level 1 uses shift 10
        // and level 2 uses shift 5. The leaf slot then comes from the low 5 bits.
        var bottomUpLevel = levels - fromLevel
        for (level in fromLevel..<levels) {
            val array = (path[level - 1] as Array<Any?>)
            path[level] = array[TrieUtils.indexSegment(index, bottomUpLevel * 5)]
            bottomUpLevel--
        }
    }

    // Refills the levels below the lowest one whose index segment differs from mask.
    private fun alignPath(mask: Int) {
        var bottomUpLevel = 0
        // next passes 0 and previous passes 31. Stepping from 31 to 32 gives segments 0 then 1, so
        // bottomUpLevel = 1 and only the leaf is refilled, while 33 stops at once and keeps the
        // leaf.
        while (TrieUtils.indexSegment(index, bottomUpLevel * 5) == mask) {
            bottomUpLevel++
        }
        if (bottomUpLevel > 0) {
            val lastAlignedLevel = levels - 1 - bottomUpLevel
            fillPath(index, lastAlignedLevel + 1)
        }
    }

    fun reset(root: Array<Any?>, i: Int, size: Int, levels: Int) {
        this.index = i
        this.size = size
        this.levels = levels

        if (path.size < levels) path = arrayOfNulls(levels)

        path[0] = root
        reachedEnd = i == size
        fillPath(i - if (reachedEnd) 1 else 0, 1)
    }

    override fun next(): E {
        if (!hasNext()) throw NoSuchElementException()
        val e = currentElement()
        index++
        if (index == size) reachedEnd = true
        else alignPath(0)
        return e
    }

    override fun previous(): E {
        if (!hasPrevious()) throw NoSuchElementException()
        index--
        return if (reachedEnd) {
            reachedEnd = false
            currentElement()
        } else {
            alignPath(31)
            currentElement()
        }
    }
}

/*
 * Iterates a trie of PersistentNode levels depth-first. It keeps one TrieNodeBaseIterator per
 * depth in path, and index marks the depth currently yielding values. The constructor primes the
 * root level and calls advance, so hasMore is correct before the first hasNext. Each next reads
 * from path[index], then advance moves to the next level holding buffered data, stepping to
 * sibling nodes and climbing back up as levels run dry.
 */
package app.core

abstract class PathIterator(node: PersistentNode, val path: Array<TrieNodeBaseIterator>) : Iterator<Any?> {
	var hasMore: Boolean = true
	@JvmField
	var index: Int = 0

	init {
		// The root level sees entryCount() * 2 buffer slots, the same sizing descend gives every
		// level except the deepest.
		path[0].reset(node.buffer, node.entryCount() * 2)
		index = 0
		advance()
	}

	private fun ensureHasNext() {
		if (!hasNext()) throw NoSuchElementException()
	}

	fun peekValue(): Any {
		ensureHasNext()
		return path[index].nextValue()
	}

	// Moves to the next level that still has data, walking back up the path when a level is exhausted
	fun advance() {
		if (path[index].hasNextInBuffer()) {
			return
		} else {
			for (i in index downTo 0) {
				var down = descend(i)

				if (down == -1 && path[i].hasNextNode()) {
					path[i].stepNode()
					down = descend(i)
				}

				if (down != -1) {
					index = down
					return
				}

				if (i > 0) {
					path[i - 1].stepNode()
				}

				// Resetting an exhausted level to the empty node's buffer stops it from yielding
				// again once the loop has climbed past it.
				path[i].reset(PersistentNode.EMPTY.buffer, 0)
			}

			hasMore = false
		}
	}

	fun descend(i: Int): Int {
		if (path[i].hasNextInBuffer()) {
			return i
		} else if (path[i].hasNextNode()) {
			val node = path[i].currentNode()
			// Level 7 is reached only from i == 6, so path must hold at least eight iterators.
			if (i == 6) {
				// deepest level: the whole buffer is iterated
				path[i + 1].reset(node.buffer, node.buffer.size)
			} else {
				path[i + 1].reset(node.buffer, node.entryCount() * 2)
			}
			return descend(i + 1)
		} else {
			return -1
		}
	}

	fun setIndex(index: Int) {
		this.index = index
	}

	override fun hasNext(): Boolean {
		return hasMore
	}

	override fun next(): Any? {
		ensureHasNext()
		val value = path[index].next()
		advance()
		return value
	}
}

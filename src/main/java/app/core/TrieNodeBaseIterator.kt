/*
 * Cursor over a trie node buffer. Indices below bufferSize hold key/value pairs and are stepped
 * two at a time. Indices from bufferSize up to the array's end hold child nodes and are stepped
 * one at a time. Call reset or initialize before each traversal.
 */
package app.core

/**
 * Base iterator over a trie node buffer: key/value entries come first, child nodes after them.
 */
abstract class TrieNodeBaseIterator<K, V> : Iterator<Any?> {
    var index = 0
    private var bufferSize = 0
    var buffer: Array<Any?> = PersistentNode.empty().buffer()
        private set

    override fun hasNext(): Boolean {
        return hasNextInBuffer()
    }

    @Suppress("UNCHECKED_CAST")
    fun currentNode(): PersistentNode<K, V> {
        Preconditions2.verify(hasNextNode())
        return buffer[index] as PersistentNode<K, V>
    }

    fun reset(buffer: Array<Any?>, bufferSize: Int) {
        initialize(buffer, bufferSize, 0)
    }

    fun initialize(buffer: Array<Any?>, bufferSize: Int, index: Int) {
        this.buffer = buffer
        this.bufferSize = bufferSize
        this.index = index
    }

    fun skipEntry() {
        Preconditions2.verify(hasNextInBuffer())
        // Moves past a key and its value, for example from index 0 to index 2.
        index += 2
    }

    fun stepNode() {
        Preconditions2.verify(hasNextNode())
        index++
    }

    fun hasNextInBuffer() = this.index < this.bufferSize

    fun hasNextNode(): Boolean {
        // Node queries are verified to run only after all entries are consumed.
        Preconditions2.verify(this.index >= this.bufferSize)
        return this.index < this.buffer.size
    }

    fun nextValue(): Any? {
        Preconditions2.verify(hasNextInBuffer())
        return this.buffer[this.index]
    }
}

/*
 * Takes an existing array as its starting contents, counts all of its elements as added, and
 * doubles the backing array whenever it is full.
 */
package app.core

/**
 * Growable buffer that collects [ULong] values and builds a [ULongArray] of the added elements.
 */
internal class ULongListBuilder : BoxingArrayBuilderBase {

    private var buffer: ULongArray

    override var size: Int
        private set

    constructor(bufferWithData: ULongArray) {
        this.buffer = bufferWithData
        this.size = bufferWithData.size
        // An empty starting array grows to 10 slots, and a 3-element one grows to max(10, 6) = 10.
        ensureCapacity(10)
    }

    override fun ensureCapacity(minCapacity: Int) {
        if (buffer.size < minCapacity) {
            val newSize = maxOf(minCapacity, buffer.size * 2)
            buffer = buffer.copyOf(newSize)
        }
    }

    fun add(i: ULong) {
        ensureCapacity()
        buffer[size++] = i
    }

    override fun box(): ULongArray {
        return toLongArray()
    }

    fun toLongArray(): ULongArray {
        return buffer.copyOf(size)
    }
}

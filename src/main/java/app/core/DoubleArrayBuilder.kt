/*
 * Collects doubles into a growable array that starts with the given data, so added values follow
 * it. build returns a copy trimmed to size.
 */
package app.core

internal class DoubleArrayBuilder(bufferWithData: DoubleArray) : ByteBuilderBase() {
    @JvmField
    public var buffer: DoubleArray

    override var size: Int = bufferWithData.size
        private set

    init {
        this.buffer = bufferWithData
        ensureCapacity(10)
    }

    override fun ensureCapacity(capacity: Int) {
        if (buffer.size < capacity) {
            // Grows to the larger of the requested capacity and twice the current length, e.g.
            // length 10 with capacity 11 becomes 20.
            buffer = buffer.copyOf(capacity.coerceAtLeast(buffer.size * 2))
        }
    }

    fun add(element: Double) {
        ensureCapacity()
        buffer[size++] = element
    }

    override fun build(): DoubleArray {
        return buffer.copyOf(size)
    }
}

/*
 * Growable short buffer that starts with the given array's contents as elements, appends values
 * and returns a trimmed copy.
 */
package app.core

class ShortListBuilder(initialBuffer: ShortArray) : ArrayBuilderBase() {

    private var buffer: ShortArray

    private var size: Int

    init {
        buffer = initialBuffer
        size = initialBuffer.size
        // An empty start buffer grows to exactly 10 here, since twice 0 is 0.
        ensureCapacity(10)
    }

    public override fun ensureCapacity(newSize: Int) {
        if (buffer.size < newSize) {
            // Growth is max(newSize, twice current). For example, 10 slots needing 11 become 20.
            buffer = buffer.copyOf(newSize.coerceAtLeast(2 * buffer.size))
        }
    }

    public override fun size(): Int {
        return size
    }

    public override fun toArray(): ShortArray {
        // Copies only the filled prefix, dropping spare capacity.
        return buffer.copyOf(size())
    }

    fun append(value: Short) {
        ensureCapacity()
        buffer[size()] = value
        size++
    }
}

/*
 * A byte buffer that keeps a logical length separate from its backing array's capacity. Growth at
 * least doubles the capacity, and toByteArray copies out only the written bytes.
 */
package app.core

internal class GrowableByteArray(bufferWithData: ByteArray) : ByteArrayBuilderBase() {
    var buffer: ByteArray = bufferWithData
    var length: Int = bufferWithData.size

    init {
        // A 3-byte input grows to max(10, 6) = 10; a 20-byte input stays as it is.
        ensureCapacity(10)
    }

    override fun ensureCapacity(capacity: Int) {
        if (buffer.size < capacity) {
            // Example: capacity 8 with 10 requested gives max(10, 16) = 16.
            var newSize = capacity.coerceAtLeast(buffer.size * 2)
            buffer = buffer.copyOf(newSize)
        }
    }

    override fun size(): Int = length

    fun writeByte(v: Byte) {
        reserve()
        // Writes at index length and then advances it. This fails if length has already reached
        // buffer.size.
        buffer[length++] = v
    }

    override fun toByteArray(): ByteArray = buffer.copyOf(size())
}

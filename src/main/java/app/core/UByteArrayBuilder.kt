/*
 * Collects unsigned bytes in a growable buffer and hands out copies trimmed to the used size. The
 * given data counts as content, and the buffer starts with room for at least 10 bytes.
 */
package app.core

class UByteArrayBuilder(bufferWithData: UByteArray) : BoxedArrayBuilderBase() {
    private var buffer: UByteArray

    init {
        buffer = bufferWithData
    }

    override var size: Int = bufferWithData.size

    init {
        ensureCapacity(10)
    }

    override fun ensureCapacity(capacity: Int) {
        if (buffer.size < capacity) {
            // Growth at least doubles the buffer. For example, asking for 11 slots with 10 in use
            // grows it to 20.
            buffer = buffer.copyOf(newSize = capacity.coerceAtLeast(buffer.size * 2))
        }
    }

    fun add(value: UByte) {
        ensureCapacity()
        buffer[size++] = value
    }

    override fun boxedValue(): Any = toByteArray()

    /**
     * Returns a copy, so later adds do not change it.
     */
    fun toByteArray(): UByteArray = buffer.copyOf(newSize = size)
}

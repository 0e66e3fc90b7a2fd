/*
 * Unsigned int buffer that grows by at least doubling. add writes at the next free index, and
 * build or toArray copy out only the filled part.
 */
package app.core

import kotlin.math.max

/**
 * Growable buffer of unsigned ints that builds a [UIntArray].
 */
class UIntList(bufferWithData: UIntArray) : LengthArrayBuilderBase() {
    private var data = bufferWithData
    /**
     * Every element of the passed buffer counts as content, so appends go after it.
     */
    private var size = data.size

    init {
        ensureCapacity(10)
    }

    override fun build(): UIntArray = toArray()
    override fun ensureCapacity(capacity: Int) {
        if (data.size < capacity) {
            // Example: a 10-slot buffer that needs 11 grows to max(11, 20) = 20.
            val newArr = data.copyOf(max(capacity, data.size * 2))
            data = newArr
        }
    }

    override fun length(): Int = size
    fun add(value: UInt) {
        ensureCapacity()
        data[length()] = value;
        size = length() + 1
    }

    fun toArray() = data.copyOf(length())
}

/*
 * Collects appended longs in a growable array and returns a copy trimmed to the filled length.
 */
package app.core

class LongArrayBuilder(
    bufferWithData: LongArray,
) : ArrayBuilderBase() {

    var data: LongArray = bufferWithData
    /**
     * Starts after the supplied values, so appends follow them.
     */
    var position: Int = bufferWithData.size

    init {
        ensureCapacity(10)
    }

    override fun ensureCapacity(capacity: Int) {
        if (data.size >= capacity) return
        // Grows to at least double the current size. A size of 3 asked for 10 grows to 10, and a
        // size of 10 asked for 11 grows to 20.
        val new: LongArray = data.copyOf(capacity.coerceAtLeast(data.size * 2))
        data = new
    }

    override fun size() = position

    fun append(l: Long) {
        ensureCapacity()
        data[position++] = l
    }

    override fun toArray() = data.copyOf(position)
}

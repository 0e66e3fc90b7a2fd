/*
 * An immutable list of at most 32 elements held in one array, where reads index straight into the
 * buffer. Appending that would exceed 32 elements hands off to PersistentVectorBuilder, which
 * builds the larger list.
 */
package app.core

public class PersistentVector(
    private val buffer: Array<Any?>
) : AbstractPersistentList<Any?>(), ItemList<Any?> {
    init {
        // holds at most 32 elements; larger lists go through the builder
        Assertions.check((buffer.size <= 32))
    }

    override fun addAll(elements: Collection<Any?>): PersistentList<Any?> =
        if (size + elements.size <= 32) {
            // copyOf pads the new slots with null, which the loop then overwrites; a size 30
            // vector adding 2 elements stays here at 32, while adding 3 goes to the builder.
            val newBuffer = buffer.copyOf(newSize = size + elements.size)
            var lastIndex = size
            for (element in elements) newBuffer[lastIndex++] = element
            PersistentVector(newBuffer)
        } else
            builder().let {
                it.addAll(elements)
                it.build()
            }

    override val size: Int
        get() = buffer.size

    /**
     * The builder is seeded with this vector and its buffer, so edits start from the current
     * elements.
     */
    override fun builder(): PersistentList.Builder<Any?> = PersistentVectorBuilder(this, null, buffer, 0)

    override operator fun get(index: Int): Any? {
        Preconditions2.checkElementIndex(index, size)
        return buffer[index]
    }

    override fun indexOf(element: Any?): Int = buffer.indexOf(element)

    override fun lastIndexOf(element: Any?): Int = buffer.lastIndexOf(element)

    override fun listIterator(index: Int): ListIterator<Any?> {
        Preconditions2.checkPositionIndex(index, size)
        return BufferIterator(buffer, index, size)
    }

    public companion object {
        public val EMPTY: PersistentVector = PersistentVector(emptyArray())
    }
}

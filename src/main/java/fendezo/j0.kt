package fendezo

abstract class j0<out E>() : kotlin.collections.AbstractList<E>(), x11<E> {

    override fun addAll(elements: Collection<@UnsafeVariance E>): x11<E> {
        val builder = builder()
        builder.addAll(elements)
        return builder.build()
    }

    override fun subList(fromIndex: Int, toIndex: Int): Ys0<E> {
        return super<x11>.subList(fromIndex, toIndex)
    }

    /**
     * Membership follows the same equality that indexOf uses.
     */
    override fun contains(element: @UnsafeVariance E): Boolean = indexOf(element) != -1

    override fun containsAll(elements: Collection<@UnsafeVariance E>): Boolean {
        // An empty collection is contained in every list, including an empty one.
        if (elements.isEmpty()) return true
        for (element in elements) if (!contains(element)) return false
        return true
    }

    override fun iterator(): Iterator<E> = listIterator()

    override fun listIterator(): ListIterator<E> = listIterator(0)
}

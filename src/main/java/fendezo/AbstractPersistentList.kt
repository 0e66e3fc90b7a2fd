/*
 * Lets persistent lists answer contains, containsAll and iteration from indexOf and
 * listIterator(index), and build addAll through a builder.
 */
package fendezo

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList

abstract class AbstractPersistentList<out E>() : kotlin.collections.AbstractList<E>(), PersistentList<E> {

    override fun addAll(elements: Collection<@UnsafeVariance E>): PersistentList<E> {
        val builder = builder()
        builder.addAll(elements)
        return builder.build()
    }

    override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> {
        return super<PersistentList>.subList(fromIndex, toIndex)
    }

    override fun contains(element: @UnsafeVariance E): Boolean = indexOf(element) != -1

    override fun containsAll(elements: Collection<@UnsafeVariance E>): Boolean {
        // An empty argument is always contained. Otherwise each element costs one indexOf lookup,
        // and the loop stops at the first miss.
        if (elements.isEmpty()) return true
        for (element in elements) if (!contains(element)) return false
        return true
    }

    override fun iterator(): Iterator<E> = listIterator()

    override fun listIterator(): ListIterator<E> = listIterator(0)
}

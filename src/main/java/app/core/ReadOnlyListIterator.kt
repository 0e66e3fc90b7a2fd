/*
 * Base for list iterators holding a cursor index and size; subclasses call requireNext or
 * requirePrevious before moving, which throw NoSuchElementException at either end.
 */
package app.core

internal abstract class ReadOnlyListIterator<E>(var index: Int, var size: Int) : ListIterator<E> {

    override fun hasNext(): Boolean = index < size

    override fun nextIndex(): Int = index

    fun requireNext() {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
    }

    override fun hasPrevious(): Boolean = index > 0

    override fun previousIndex(): Int = index - 1

    fun requirePrevious() {
        if (!hasPrevious()) {
            throw NoSuchElementException()
        }
    }
}

/*
 * Presents a MutableSet of B as a set of A. Writes and lookups convert each A to B with convert
 * before touching the delegate, and reads convert B back to A with convertTo. Nothing is stored
 * here, so every change goes straight to the delegate and is visible to anyone else holding it.
 */
package app.core

open class MappedSet<A, B>(
    private val delegate: MutableSet<B>,
    private val convertTo: (toMap: B) -> A,
    private val convert: (toMap: A) -> B,
) : MutableSet<A> {

    override val size: Int
        get() = delegate.size

    override fun add(element: A): Boolean = delegate.add(convert(element))

    override fun addAll(elements: Collection<A>): Boolean = delegate.addAll(elements.convertAll())

    /**
     * addAll, containsAll, removeAll and retainAll all convert their arguments through this open
     * extension, so a subclass can change how they convert.
     */
    open fun Collection<A>.convertAll(): Collection<B> = map(convert)

    override fun clear() = delegate.clear()

    override fun contains(element: A): Boolean = (element.let(convert)).let(delegate::contains)

    override fun containsAll(elements: Collection<A>): Boolean =
        delegate.containsAll(elements.convertAll())

    open fun Collection<B>.convertBack(): Collection<A> = map(convertTo)

    /**
     * Converts the whole delegate back and checks containment in both directions, so the result
     * depends on convertTo and on the other set's contains.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is Set<*>) return false
        val converted = delegate.convertBack()
        return other.containsAll(converted) && converted.containsAll(other)
    }

    /**
     * Builds a set from the converted-back elements and uses its hash, which is the element-based
     * hash other Set implementations use.
     */
    override fun hashCode(): Int = delegate.convertBack().toSet().hashCode()

    override fun isEmpty(): Boolean = delegate.isEmpty()

    /**
     * Each element is converted only when it is read. remove deletes the element last returned,
     * straight from the delegate.
     */
    override fun iterator(): MutableIterator<A> = object : MutableIterator<A> {
        private val inner = delegate.iterator()
        override fun hasNext(): Boolean = inner.hasNext()
        override fun next(): A = inner.next().let(convertTo)
        override fun remove() = inner.remove()
    }

    override fun remove(element: A): Boolean = delegate.remove(element.let(convert))

    /**
     * The converted elements are collected into a set before being passed to the delegate.
     */
    override fun removeAll(elements: Collection<A>): Boolean =
        delegate.removeAll(elements.convertAll().toSet())

    override fun retainAll(elements: Collection<A>): Boolean =
        delegate.retainAll(elements.convertAll().toSet())

    override fun toString(): String = delegate.convertBack().toString()
}

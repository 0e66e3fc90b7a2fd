/*
 * Exposes a BackingMapBuilder's values as a mutable collection view: size, membership tests,
 * iteration and clear all go through the builder.
 */
package app.core

internal class BuilderCollection<E>(
    val builder: BackingMapBuilder<*, E>
) : AbstractMutableCollection<E>() {
    override val size: Int
        get() = builder.size

    override fun add(element: E): Boolean {
        // Adding always fails because this view has no key to store a value under.
        throw UnsupportedOperationException()
    }

    override fun contains(element: E): Boolean {
        return builder.containsValue(element)
    }

    override fun iterator(): MutableIterator<E> {
        return BuilderIterator(builder)
    }

    override fun clear() {
        builder.clear()
    }
}

package app.core

class IndexedItemMapper(private val transform: (Any?) -> Any?, private val items: List<Any?>) {
    /**
     * An index outside items throws IndexOutOfBoundsException from the list.
     */
    operator fun invoke(index: Int): Any? {
        return transform(items[index])
    }
}

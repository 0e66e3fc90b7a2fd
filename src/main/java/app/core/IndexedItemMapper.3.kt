package app.core

class IndexedItemMapper(
    val transform: (Any?) -> Any?,
    val items: List<Any?>,
) : Function1<Int, Any?> {

    /**
     * Throws IndexOutOfBoundsException when index falls outside items.
     */
    override fun invoke(index: Int) = transform(items[index])
}

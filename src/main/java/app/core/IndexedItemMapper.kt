package app.core

class IndexedItemMapper(
    val transform: Function1<Any?, Any?>,
    val items: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * The index must be within the bounds of items (outside them the list throws
     * IndexOutOfBoundsException); transform receives the element, not the index.
     */
    override fun invoke(index: Int): Any? {
        return transform(items[index])
    }
}

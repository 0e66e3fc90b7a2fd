package app.core

// Applies inner to the list element at the given index.
private class IndexedMapper<T>(
    private val inner: (T) -> Any?,
    private val list: List<T>
) : (Int) -> Any? {
    /**
     * An index outside the list throws from the list access. There is no bounds check here.
     */
    override fun invoke(index: Int) =
        inner(list[index])
}

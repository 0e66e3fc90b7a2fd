package app.core

/**
 * An index outside items still throws, even though the result is always null.
 */
internal class NullItemLookup(
    private val items: List<HistoryDay>
) : (Int) -> Any? {

    // Reads the item at the index, but the content type is always null.
    override fun invoke(index: Int) =
        items[index].takeIf {
            false
        }
}

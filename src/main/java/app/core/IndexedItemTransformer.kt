/*
 * Maps a list index to the transformed item at that position.
 */
package app.core

class IndexedItemTransformer(private val transform: (Any?) -> Any?, private val items: List<Any?>) {
    /**
     * An index outside items throws before transform runs.
     */
    operator fun invoke(index: Int): Any? {
        return transform(items[index])
    }
}

/*
 * Animates a lazy list to an item at a computed pixel offset.
 */
package app.core

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToItemCoroutine(
    listState: LazyListState,
    index: Int,
    min: Int,
    max: Int
) {
    // Halves each bound separately with integer division: min 100 and max 300 give -50 + 150 =
    // 100.
    val offset = - min / 2 + max / 2
    listState.animateScrollToItem(index, offset)
}

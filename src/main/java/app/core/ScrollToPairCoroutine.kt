/*
 * Animates a lazy list to the pair's index, then calls onScrolled and sets indexState to 1, the
 * value VisibleIndexCollector checks for before reporting.
 */
package app.core

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

internal suspend fun scrollToPairCoroutine(
    listState: LazyListState,
    pair: Pair<String, Int?>,
    min: Int,
    max: Int,
    onScrolled: () -> Unit,
    indexState: MutableIntState,
) {
    // A null second element throws NullPointerException.
    val index = pair.second!!
    val offset = - min / 2 + max / 2
    listState.animateScrollToItem(index, offset)
    onScrolled()
    indexState.intValue = 1
}

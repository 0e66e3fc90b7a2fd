/*
 * Animates the list to item 0, then calls onScrolled once the scroll finishes.
 */
package app.core

import androidx.compose.foundation.lazy.LazyListState

class ScrollToTopAction(
    private val listState: LazyListState,
    private val onScrolled: () -> Unit
) {
    suspend fun run() {
        listState.animateScrollToItem(0)
        onScrolled()
    }
}

package app.core

import androidx.compose.foundation.lazy.LazyListState

class ScrollToNextAction(
    private val listState: LazyListState,
    private val state: UsefulState,
    private val onScrolled: () -> Unit
) {
    /**
     * The position must be non-null here; for example, position 3 scrolls to item 4.
     */
    suspend fun run() {
        // Scrolls to the item following the stored section position
        listState.animateScrollToItem(state.position!! + 1)
        onScrolled()
    }
}

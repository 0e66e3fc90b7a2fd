/*
 * Starts ScrollToTopAction in the given scope only when shouldScroll is true and state.position is
 * null, the opposite position condition to ScrollToNextIfPresent; otherwise run does nothing.
 */
package app.core

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScrollToTopIfLoaded(
    private val shouldScroll: Boolean,
    private val state: UsefulState,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val onScrolled: () -> Unit
) {
    fun run() {
        // Only scroll to the top when no section position is pending
        if (shouldScroll && state.position == null) {
            scope.launch {
                ScrollToTopAction(listState, onScrolled).run()
            }
        }
    }
}

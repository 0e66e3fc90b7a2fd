/*
 * Launches ScrollToNextAction in the given scope, but only when the state holds a section
 * position.
 */
package app.core

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScrollToNextIfPresent(
    private val state: UsefulState,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val onScrolled: () -> Unit
) {
    fun run() {
        // ScrollToNextAction reads position with a non-null assertion, so it is launched only when
        // position is set.
        if (state.position != null) {
            scope.launch {
                ScrollToNextAction(listState, state, onScrolled).run()
            }
        }
    }
}

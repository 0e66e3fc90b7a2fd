/*
 * Collects an Int flow but ignores each emitted value. Only when readInt(indexState) returns 1
 * does it report the list's first visible index plus three, so a first visible index of 4 is
 * reported as 7.
 */
package app.core

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

internal class VisibleIndexCollector(
    private val onIndex: (Int) -> Unit,
    private val listState: LazyListState,
    private val indexState: MutableIntState,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) =
        onIndexEmitted(value)

    suspend fun onIndexEmitted(value: Int) {
        readInt(indexState)
            .takeIf {
                it == 1
            }?.let {
                onIndex(listState.firstVisibleItemIndex + 3)
            }
    }
}

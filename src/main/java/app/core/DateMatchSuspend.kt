/*
 * Calls onMatch with the state's date only when it equals LocalDate.now(); a null date never
 * equals today and is skipped.
 */
package app.core

import androidx.compose.runtime.State
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.DateMatchSuspend(
    onMatch: (LocalDate) -> Unit,
    state: State<LocalDate?>
) {
    if (state.readDate() == LocalDate.now()) {
        onMatch(state.readDate()!!)
    }
}

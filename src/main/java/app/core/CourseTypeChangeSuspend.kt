/*
 * Calls onChange with the screen status read from state, unless that status is TimeLimitAvailable,
 * in which case nothing happens.
 */
package app.core

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.CourseTypeChangeSuspend(
    onChange: (CreateCourseViewModel.ScreenStatus) -> Unit,
    state: State<CreateCourseViewModel.ScreenStatus>
) {
    if (state.readCourseDetails() != CreateCourseViewModel.ScreenStatus.TimeLimitAvailable) {
        onChange(state.readCourseDetails())
    }
}

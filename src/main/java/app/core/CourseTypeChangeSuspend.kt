package app.core

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.CourseTypeChangeSuspend(
    onChange: (BaseViewModel2.CourseDetails) -> Unit,
    state: State<BaseViewModel2.CourseDetails>
) {
    // Reports the current course details unless they are TimeLimitAvailable, which is skipped.
    if (state.readCourseDetails() != BaseViewModel2.CourseDetails.TimeLimitAvailable) {
        onChange(state.readCourseDetails())
    }
}

/*
 * Shows the list of taking times inside an animated-visibility scope, passing through the locale,
 * the times, the view model's screen status and the add, edit and delete callbacks.
 */
package app.core

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.core.TakingTime
import java.util.Locale

class LocaleSectionVisibility(
    private val locale: Locale,
    private val times: List<TakingTime>,
    private val details: CreateCourseViewModel.ScreenStatus,
    private val onFirstTimeAction: (TakingTime) -> Unit,
    private val onSecondTimeAction: (TakingTime) -> Unit,
    private val onAddTime: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) =
        with(scope) {
            // onFirstTimeAction feeds deletion and onSecondTimeAction feeds editing.
            TimesOfTaking(
                locale = locale,
                times = times,
                editTimeState = details,
                onDeleteTime = onFirstTimeAction,
                onEditTime = onSecondTimeAction,
                onAddTime = onAddTime,
            )
        }
}

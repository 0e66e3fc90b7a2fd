/*
 * Renders an editable cycle row inside an animated-visibility scope, labelled with the
 * course-cycle string and sending clicks to onClick.
 */
package app.core

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

class CycleTitleVisibility(
    private val onClick: () -> Unit,
    private val cycle: CycleRecurrence.ByCycle?,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        val labelCaption = stringResource(AppStrings.pills_course_cycle)
        // Empty when the recurrence, its cycle or that title is null.
        val title = cycle?.cycle?.title.orEmpty()
        with(scope) {
            EditableListValue(
                onValueClick = onClick,
                title = labelCaption,
                valueTitle = title,
            )
        }
    }
}

package app.core

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

/**
 * AnimatedVisibility content rendering DaysOfWeek for the weekly recurrence; changes go out
 * through onChange.
 */
class ItemSectionVisibility(
    private val onChange: (CourseEvent) -> Unit,
    private val daysOfWeek: CycleRecurrence.ByDaysOfWeek,
) : @Composable (AnimatedVisibilityScope.() -> Unit) {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) =
        with(scope) { DaysOfWeek(onChange, daysOfWeek) }
}

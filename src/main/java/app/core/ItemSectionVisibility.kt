/*
 * Shows the days-of-week picker inside an animated-visibility scope, passing the nullable day
 * selection and the day-change callback through unchanged.
 */
package app.core

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import java.time.DayOfWeek

class ItemSectionVisibility(
    private val onChange: (DayOfWeek) -> Unit,
    private val daysOfWeek: CycleRecurrence.ByDaysOfWeek?,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) =
        with(scope) { DaysOfWeek(onChange, daysOfWeek) }
}

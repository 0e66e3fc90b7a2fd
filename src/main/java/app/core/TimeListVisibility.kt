package app.core

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.core.team.pills.api.model.DependenceOnMealType
import app.core.TakingTime

/**
 * AnimatedVisibility content that renders DependenceOnMeal for the given times and meal type,
 * sending its events to onChange.
 */
class TimeListVisibility(
    private val times: List<TakingTime>,
    private val type: DependenceOnMealType,
    private val onChange: (CourseEvent) -> Unit,
) : @Composable (AnimatedVisibilityScope.() -> Unit) {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) =
        with(scope) { DependenceOnMeal(times, type, onChange) }
}

/*
 * Shows the meal-dependence selector inside an animated-visibility scope, passing the available
 * options, the current type and the change callback in that order.
 */
package app.core

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.core.team.pills.api.model.DependenceOnMealType

class TimeListVisibility(
    private val times: List<DependenceOnMealType>,
    private val type: DependenceOnMealType,
    private val onChange: (DependenceOnMealType) -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) =
        with(scope) { DependenceOnMeal(times, type, onChange) }
}

/*
 * Composable helper returning the display title for a DependenceOnMealType, passed unchanged to
 * dependenceOnFoodTitle.
 */
package app.core

import androidx.compose.runtime.Composable
import com.core.team.pills.api.model.DependenceOnMealType

object DependenceOnMealLabeler {
    @Composable
    fun dependenceOnMealLabel(dependenceOnMealType: DependenceOnMealType): String {
        return dependenceOnFoodTitle(dependencyOnFood = dependenceOnMealType)
    }
}

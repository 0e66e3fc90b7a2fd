/*
 * Forwards each DependenceOnMealType it receives to
 * CreateCourseViewModel.onDependenceOnMealChanged, so it can be passed where a one-argument
 * function is expected.
 */
package app.core

import com.core.team.pills.api.model.DependenceOnMealType

class DependenceOnMealAdapter(
    private val viewModel: CreateCourseViewModel
) : Function1<DependenceOnMealType, Unit> {
    override fun invoke(value: DependenceOnMealType) {
        viewModel.onDependenceOnMealChanged(value)
    }
}

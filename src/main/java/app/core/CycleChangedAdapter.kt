/*
 * Forwards each Cycle it receives to CreateCourseViewModel.onCycleChanged as a one-argument
 * callback.
 */
package app.core

import com.core.team.pills.api.model.Cycle

class CycleChangedAdapter(
    private val viewModel: CreateCourseViewModel
) : Function1<Cycle, Unit> {
    override fun invoke(cycle: Cycle) {
        viewModel.onCycleChanged(cycle)
    }
}

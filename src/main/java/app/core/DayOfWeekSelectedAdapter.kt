/*
 * Forwards each DayOfWeek selected to CreateCourseViewModel.onDayOfWeekSelected as a one-argument
 * callback.
 */
package app.core

import java.time.DayOfWeek

class DayOfWeekSelectedAdapter(
    private val viewModel: CreateCourseViewModel
) : Function1<DayOfWeek, Unit> {
    override fun invoke(day: DayOfWeek) {
        viewModel.onDayOfWeekSelected(day)
    }
}

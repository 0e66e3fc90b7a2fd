/*
 * Forwards each CycleRecurrence it receives to CreateCourseViewModel.onCourseTypeChanged as a
 * one-argument callback.
 */
package app.core

internal class CourseTypeChangedAdapter(
    private val viewModel: CreateCourseViewModel
) : Function1<CycleRecurrence, Unit> {
    override fun invoke(courseType: CycleRecurrence) {
        viewModel.onCourseTypeChanged(courseType)
    }
}

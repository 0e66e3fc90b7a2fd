/*
 * Turns CreateCourseViewModel.onChangeCourseTypeClick into a no-argument click callback that
 * forwards each call.
 */
package app.core

class CourseTypeClickAdapter(
    private val viewModel: CreateCourseViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onChangeCourseTypeClick()
    }
}

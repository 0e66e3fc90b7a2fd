/*
 * Turns CreateCourseViewModel.onChangeCourseTypeShowed into a no-argument callback that forwards
 * each call.
 */
package app.core

internal class ChangeCourseTypeShowedAdapter(
    private val viewModel: CreateCourseViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onChangeCourseTypeShowed()
    }
}

/*
 * Turns CreateCourseViewModel.onChangeCycleShowed into a no-argument callback that forwards each
 * call.
 */
package app.core

class CycleShownAdapter(
    private val viewModel: CreateCourseViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onChangeCycleShowed()
    }
}

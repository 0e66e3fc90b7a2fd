/*
 * Turns CreateCourseViewModel.onChangeDurationDialogShowed into a no-argument callback that
 * forwards each call.
 */
package app.core

class DurationDialogShownAdapter(
    private val viewModel: CreateCourseViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onChangeDurationDialogShowed()
    }
}

/*
 * Turns CreateCourseViewModel.onDoseIncreased into a no-argument callback that forwards each call.
 */
package app.core

class DoseIncreasedAdapter(
    private val viewModel: CreateCourseViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onDoseIncreased()
    }
}

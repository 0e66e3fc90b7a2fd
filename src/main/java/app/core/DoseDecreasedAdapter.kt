/*
 * Turns CreateCourseViewModel.onDoseDecreased into a no-argument callback that forwards each call.
 */
package app.core

class DoseDecreasedAdapter(
    private val viewModel: CreateCourseViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onDoseDecreased()
    }
}

/*
 * Forwards each dose string it receives to CreateCourseViewModel.onDoseChanged as a callback.
 */
package app.core

class DoseChangedAdapter(
    private val viewModel: CreateCourseViewModel
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        viewModel.onDoseChanged(value)
    }
}

/*
 * Wraps the view model's date-change click handler as a no-argument function object.
 */
package app.core

class ChangeDateClickReference(
    private val viewModel: CreateCourseViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.onChangeDateClick()
}

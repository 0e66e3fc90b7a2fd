/*
 * Wraps the view model's duration-change click handler as a no-argument function object.
 */
package app.core

class ChangeDurationClickReference(
    private val viewModel: CreateCourseViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.onChangeDurationClick()
}

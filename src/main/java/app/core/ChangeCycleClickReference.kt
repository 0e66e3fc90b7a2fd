/*
 * Wraps the view model's cycle-change click handler as a no-argument function object.
 */
package app.core

class ChangeCycleClickReference(
    private val viewModel: CreateCourseViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.onChangeCycleClick()
}

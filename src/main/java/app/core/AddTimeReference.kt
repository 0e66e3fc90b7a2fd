/*
 * Wraps the view model's add-time handler as a no-argument function object.
 */
package app.core

class AddTimeReference(
    private val viewModel: CreateCourseViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.onAddTime()
}

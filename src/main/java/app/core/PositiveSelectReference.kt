/*
 * Forwards each invocation to the view model's onPositiveSelect as a plain callback.
 */
package app.core

class PositiveSelectReference(private val viewModel: TelemedCheckPushViewModel) : () -> Unit {
    override fun invoke() {
        positiveSelect()
    }

    private fun positiveSelect() {
        viewModel.onPositiveSelect()
    }
}

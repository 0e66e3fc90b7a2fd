/*
 * Forwards each invocation to the view model's onNegativeSelect as a plain callback.
 */
package app.core

class NegativeSelectReference(private val viewModel: TelemedCheckPushViewModel) : () -> Unit {
    override fun invoke() {
        negativeSelect()
    }

    private fun negativeSelect() {
        viewModel.onNegativeSelect()
    }
}

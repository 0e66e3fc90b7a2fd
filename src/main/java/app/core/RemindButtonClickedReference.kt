/*
 * Forwards each invocation to the view model's onRemindIn15Clicked as a no-argument callback.
 */
package app.core

class RemindButtonClickedReference(private val viewModel: TelemedCheckPushViewModel) : () -> Unit {
    override fun invoke() {
        remindButtonClicked()
    }

    private fun remindButtonClicked() {
        viewModel.onRemindIn15Clicked()
    }
}

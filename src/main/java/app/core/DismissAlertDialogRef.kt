/*
 * Zero-argument function object forwarding to onDismissAlertDialog on the held view model.
 */
package app.core

internal class DismissAlertDialogRef(
    val ref: TelemedDetailsViewModel,
) : () -> Unit {
    override fun invoke() {
        ref.onDismissAlertDialog()
    }
}

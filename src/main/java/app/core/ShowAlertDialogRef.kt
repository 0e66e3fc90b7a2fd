/*
 * Zero-argument function object forwarding to onShowAlertDialog on the held view model.
 */
package app.core

internal class ShowAlertDialogRef(
    val ref: TelemedDetailsViewModel,
) : () -> Unit {
    override fun invoke() {
        ref.onShowAlertDialog()
    }
}

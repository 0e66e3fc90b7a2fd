/*
 * Zero-argument function object forwarding to onDocumentErrorDialogShowed on the held view model.
 */
package app.core

internal class DocumentErrorDialogShownRef(
    val ref: TelemedDetailsViewModel,
) : () -> Unit {
    override fun invoke() {
        ref.onDocumentErrorDialogShowed()
    }
}

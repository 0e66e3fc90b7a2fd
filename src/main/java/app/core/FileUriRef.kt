/*
 * Zero-argument function object forwarding to onFileUri on the held view model.
 */
package app.core

internal class FileUriRef(
    val ref: TelemedDetailsViewModel,
) : () -> Unit {
    override fun invoke() {
        ref.onFileUri()
    }
}

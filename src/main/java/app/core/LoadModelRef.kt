/*
 * Zero-argument function object forwarding to loadModel on the held view model.
 */
package app.core

internal class LoadModelRef(
    val ref: TelemedDetailsViewModel,
) : () -> Unit {
    override fun invoke() {
        ref.loadModel()
    }
}

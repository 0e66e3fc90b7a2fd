/*
 * Zero-argument function object forwarding to onCancelEventClicked on the held view model.
 */
package app.core

internal class CancelEventClickRef(
    val ref: TelemedDetailsViewModel,
) : () -> Unit {
    override fun invoke() = ref.onCancelEventClicked()
}

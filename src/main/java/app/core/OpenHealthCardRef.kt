/*
 * Zero-argument function object forwarding to openHealthCard on the held view model.
 */
package app.core

internal class OpenHealthCardRef(
    val ref: TelemedDetailsViewModel,
) : () -> Unit {
    override fun invoke() = ref.openHealthCard()
}

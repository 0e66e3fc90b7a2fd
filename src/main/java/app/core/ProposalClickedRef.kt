/*
 * Exposes the view model's onProposalClicked as a no-argument callback object.
 */
package app.core

internal class ProposalClickedRef(private val receiver: BaseAuthViewModel) : () -> Unit {
    override fun invoke() {
        receiver.onProposalClicked()
    }
}

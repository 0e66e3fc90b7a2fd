/*
 * Exposes the view model's onProposalClosed as a no-argument callback object.
 */
package app.core

internal class ProposalClosedRef(private val receiver: BaseAuthViewModel) : () -> Unit {
    override fun invoke() {
        receiver.onProposalClosed()
    }
}

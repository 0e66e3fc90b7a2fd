/*
 * Zero-argument callable that forwards each call to the receiver's onProposalCloseClicked.
 */
package app.core

class OnProposalCloseClickedFunction(private val receiver: BaseChatScreen) : Function0<Unit> {
    public override operator fun invoke() {
        receiver.onProposalCloseClicked()
    }
}

/*
 * Zero-argument callable that forwards each call to the receiver's onProposalClicked.
 */
package app.core

class OnProposalClickedFunction(private val receiver: BaseChatScreen) : Function0<Unit> {
    public override operator fun invoke() {
        receiver.onProposalClicked()
    }
}

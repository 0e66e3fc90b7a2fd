/*
 * Zero-argument callable that forwards each call to the receiver's onExitFromSubscriptions.
 */
package app.core

class OnExitFromSubscriptionsFunction(private val receiver: BaseChatScreen) : Function0<Unit> {
    public override operator fun invoke() {
        receiver.onExitFromSubscriptions()
    }
}

/*
 * Zero-argument callable that forwards each call to the receiver's onNotificationsAction.
 */
package app.core

class OnNotificationsActionFunction(private val receiver: BaseChatScreen) : Function0<Unit> {
    public override operator fun invoke() {
        receiver.onNotificationsAction()
    }
}

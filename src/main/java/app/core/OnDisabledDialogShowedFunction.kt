/*
 * Zero-argument callable that forwards each call to the receiver's onDisabledDialogShowed.
 */
package app.core

class OnDisabledDialogShowedFunction(private val receiver: BaseChatScreen) : Function0<Unit> {
    public override operator fun invoke() {
        receiver.onDisabledDialogShowed()
    }
}

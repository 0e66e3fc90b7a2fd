/*
 * Zero-argument callable that forwards each call to the receiver's onCollapsedEventsClick.
 */
package app.core

class OnCollapsedEventsClickFunction(private val receiver: BaseChatScreen) : Function0<Unit> {
    public override operator fun invoke() {
        receiver.onCollapsedEventsClick()
    }
}

/*
 * Zero-argument callable that forwards each call to the receiver's onCollapseClick.
 */
package app.core

class OnCollapseClickFunction(private val receiver: BaseChatScreen) : Function0<Unit> {
    public override operator fun invoke() {
        receiver.onCollapseClick()
    }
}

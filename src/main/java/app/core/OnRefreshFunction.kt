/*
 * Zero-argument callable that forwards each call to the receiver's onRefresh.
 */
package app.core

class OnRefreshFunction(private val receiver: BaseChatScreen) : Function0<Unit> {
    public override operator fun invoke() {
        receiver.onRefresh()
    }
}

/*
 * Zero-argument callable that forwards each call to the receiver's onBannerClicked.
 */
package app.core

class OnBannerClickedFunction(private val receiver: BaseChatScreen) : Function0<Unit> {
    public override operator fun invoke() {
        receiver.onBannerClicked()
    }
}

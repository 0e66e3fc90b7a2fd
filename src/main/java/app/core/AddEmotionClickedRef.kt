/*
 * Forwards each invocation to the view model's onAddEmotionClicked, as a no-argument callback.
 */
package app.core

internal class AddEmotionClickedRef(private val receiver: BaseAuthViewModel) : () -> Unit {
    override fun invoke() {
        receiver.onAddEmotionClicked()
    }
}

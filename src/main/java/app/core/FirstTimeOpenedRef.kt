/*
 * Exposes the view model's onFirstTimeOpened as a no-argument callback object.
 */
package app.core

internal class FirstTimeOpenedRef(private val receiver: BaseAuthViewModel) : () -> Unit {
    override fun invoke() {
        receiver.onFirstTimeOpened()
    }
}

/*
 * Adapts the view model's onSignIn into a no-argument callback passed to TopContentDelegate.
 */
package app.core

class SignInReference(
    private val receiver: BaseHealthIndexViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.onSignIn()
    }
}

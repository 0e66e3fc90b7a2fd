/*
 * Builds the Dagger component that injects the auth screens' fragments from an externally supplied
 * dependencies object.
 */
package app.core

import dagger.Component

@Component(dependencies = [AuthDependencies::class])
internal interface AuthComponent {
    fun injectLoginScreen(fragment: AuthSmsFragment)
    fun injectOtpScreen(fragment: AuthSuccessFragment)
    fun injectSettingsScreen(fragment: AuthAccessCodeFragment)
    fun injectSessionScreen(fragment: AuthFlowFragment)
    fun injectPasswordScreen(fragment: AuthPasswordFragment)
    fun injectSignUpScreen(fragment: AuthCountryFragment)
    fun injectProfileScreen(fragment: YourDataFragment)

    companion object {

        // Each call builds a new component, so injected instances are not shared between calls
        // unless the dependencies provide shared ones.
        fun create(authDependencies: AuthDependencies): AuthComponent {
            return DaggerAuthComponent.builder()
                .authDependencies(authDependencies)
                .build()
        }

        // The names the sign-in screens build it under.
        fun createAuthComponent(authDependencies: AuthDependencies): AuthComponent = create(authDependencies)

        // Returns the companion itself, so callers can reach the create methods through this
        // property.
        val factory: Companion get() = this

    }
}

/*
 * Supplies the welcome and launch screens as named ButtonItems whose lambdas create the fragments.
 */
package app.core

class WelcomeScreenProvider : LaunchStarter {

    override fun welcomeScreen() = ButtonItem("Welcome") {
        WelcomeFragment()
    }

    override fun launchScreen() = ButtonItem("Launch") {
        UpdateFragment()
    }
}

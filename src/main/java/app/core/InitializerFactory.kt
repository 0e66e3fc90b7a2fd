/*
 * Builds a thank-you page screen from the given init parameters.
 */
package app.core

class InitializerFactory : ThankYouPageStarter {
    override fun createInitializer(initParams: ThankYouPageInitParams): ButtonItem {
        return ThankYouPageScreen(initParams)
    }
}

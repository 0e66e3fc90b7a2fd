/*
 * Builds a ShopLoadingScreen for each OpenUrlEvent passed to create.
 */
package app.core

internal class ClientFactory : ScreenStarter {
    override fun create(initParams: OpenUrlEvent): ButtonItem = ShopLoadingScreen(initParams)
}

/*
 * Builds a new HomeScreen from the given HomeParams each time create is called.
 */
package app.core

class StateHolderFactory : HomeStarter {
    override fun create(initParams: HomeParams): ButtonItem {
        return HomeScreen(initParams)
    }
}

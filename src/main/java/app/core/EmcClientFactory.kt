/*
 * Each create call builds a new EmcScreen from the given init parameters.
 */
package app.core

class EmcClientFactory: EmcStarter {
    override fun create(emcInitParams: EmcInitParams): ButtonItem {
        return EmcScreen(emcInitParams)
    }
}

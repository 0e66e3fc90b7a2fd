/*
 * Builds a WebScreenComponent from the given init parameters for each create call.
 */
package app.core

class ComponentFactory : WebScreenStarter {

    override fun create(initParams: WebScreenInitParams): ButtonItem {
        return WebScreenComponent(initParams)
    }
}

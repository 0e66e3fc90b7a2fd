package app.core

/**
 * Opens the web screen: a new screen for the page that [WebScreenInitParams] names, with its
 * routes, finish path and toolbar. Callers ask for it under several names; all give the same
 * screen.
 */
interface WebScreenStarter {
    fun create(initParams: WebScreenInitParams): ButtonItem

    fun createScreen(initParams: WebScreenInitParams): ButtonItem = create(initParams)

    fun start(params: WebScreenInitParams): ButtonItem = create(params)

    fun open(initParams: WebScreenInitParams): ButtonItem = create(initParams)
}

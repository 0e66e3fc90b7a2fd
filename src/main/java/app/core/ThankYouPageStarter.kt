package app.core

/**
 * Opens the thank-you page for [ThankYouPageInitParams]. Screens ask for it under several names;
 * each returns a new page from [createInitializer].
 */
interface ThankYouPageStarter {
    fun createInitializer(initParams: ThankYouPageInitParams): ButtonItem

    fun createScreen(initParams: ThankYouPageInitParams): ButtonItem = createInitializer(initParams)

    fun create(initParams: ThankYouPageInitParams): ButtonItem = createInitializer(initParams)

    fun start(initParams: ThankYouPageInitParams): ButtonItem = createInitializer(initParams)

    fun open(initParams: ThankYouPageInitParams): ButtonItem = createInitializer(initParams)

    fun getScreen(initParams: ThankYouPageInitParams): ButtonItem = createInitializer(initParams)

    fun createDestination(initParams: ThankYouPageInitParams): ButtonItem = createInitializer(initParams)
}

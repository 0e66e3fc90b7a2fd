package app.core

/**
 * The app guide that new users go through, a problem category's guide, and its subscription step.
 */
interface AppGuideStarter {
    fun appGuideDestination(): ButtonItem

    fun detailsDestination(initParams: DetailsInitParams): ButtonItem

    fun checkSubscriptionDestination(initParams: AppGuideSubscriptionInitParams): ButtonItem

    fun createScreen(): ButtonItem = appGuideDestination()

    fun subscriptionScreen(initParams: AppGuideSubscriptionInitParams): ButtonItem = checkSubscriptionDestination(initParams)
}

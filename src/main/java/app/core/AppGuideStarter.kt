package app.core

/**
 * The app guide that new users go through, and its subscription step.
 */
interface AppGuideStarter {
    fun createScreen(): ButtonItem

    fun subscriptionScreen(initParams: AppGuideSubscriptionInitParams): ButtonItem
}

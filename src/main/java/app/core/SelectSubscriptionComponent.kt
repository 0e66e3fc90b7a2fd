package app.core

/** What the subscription choice takes from the app. */
interface SelectSubscriptionDependencies {
    fun getSubscriptionSource(): SubscriptionSource
    fun getClientGuestHandler(): ClientGuestHandler
    fun getAppGuidePreferencesSource(): AppGuidePreferencesSource
    fun analyticsProvider(): AnalyticsProvider
    fun router(): ScreenRouter
    fun launchStarter(): LaunchStarter
    fun items(): List<*>
}

/** Gives the subscription choice its view model's factory ([DaggerSelectSubscriptionComponent]). */
interface SelectSubscriptionComponent {
    fun inject(fragment: SelectSubscriptionFragment)

    companion object {
        fun create(dependencies: SelectSubscriptionDependencies): SelectSubscriptionComponent =
            DaggerSelectSubscriptionComponent.builder().selectSubscriptionDependencies(dependencies).build()
    }
}

/*
 * Dagger wiring of the app guide. The app supplies AppGuideDependencies, FACTORY builds the
 * generated component from them, and the component fills in the three guide fragments.
 */
package app.core

/** What the app guide's screens take from the app. */
interface AppGuideDependencies {
    /**
     * Each method here is a provision the component can inject into the guide's screens.
     */
    fun resourcesProvider(): ResourcesProvider
    fun appGuideStarter(): AppGuideStarter
    fun getAppGuidePreferencesSource(): AppGuidePreferencesSource
    fun exchangeFactory(): ExchangeFactory
    fun getRequestFactory3(): RequestFactory3
    fun getSuspendHandler(): SuspendHandler
    fun homeStarter(): HomeStarter
    fun getTelemedScreensStarter(): TelemedScreensStarter
    fun telemedKmpRepository(): TelemedKmpRepository
    fun getSystemMessageProvider(): SystemMessageProvider
    fun supportTaskRepository(): SupportTaskRepository
    fun launchStarter(): LaunchStarter
    fun analyticsProvider(): AnalyticsProvider
    fun router(): ScreenRouter
    /**
     * Star-projected, so callers can read its elements only as Any?.
     */
    fun items(): List<*>
}

/** Gives the app guide's screens their view models' factories ([DaggerAppGuideComponent]). */
interface AppGuideComponent {
    /**
     * Kotlin chooses the overload by the fragment's static type, so callers must pass the concrete
     * fragment class.
     */
    fun inject(fragment: AppGuideFragment)
    fun inject(fragment: DetailsFragment)
    fun inject(fragment: AppGuideCheckSubscriptionFragment)

    companion object FACTORY {
        // Each call builds a new component, so callers that need one graph must keep the result.
        fun create(dependencies: AppGuideDependencies): AppGuideComponent =
            DaggerAppGuideComponent.builder().appGuideDependencies(dependencies).build()
    }
}

/*
 * Builds the dependency graph for the health index screens from a RecommendationsDependencies that
 * the host supplies, and injects five fragments with it. A fragment first finds the dependencies,
 * then calls create and then inject on itself. Each create call builds a new component, so
 * fragments share objects only where the dependencies object returns shared instances.
 */
package app.core

/** The health index's screens: recommendations, a recommendation, a personal risk, the index's details. */
interface RecommendationsComponent {
    fun inject(fragment: RecommendationsFragment)
    fun inject(fragment: RecommendationDetailsFragment)
    fun inject(fragment: PersonalRiskDetailsFragment)
    fun inject(fragment: HealthIndexDetailsFragment)
    fun inject(fragment: HomeRouteFragment)

    companion object {
        // The generated Dagger builder takes the dependencies as its only input, and every binding
        // comes from them.
        fun create(dependencies: RecommendationsDependencies): RecommendationsComponent =
            DaggerRecommendationsComponent.builder().recommendationsDependencies(dependencies).build()
    }
}

/** The component under the name the recommendation's fragment uses. */
typealias DependencyComponents = RecommendationsComponent

/**
 * The host implements this, and each getter supplies one binding to the component.
 */
interface RecommendationsDependencies {
    fun getRecommendationsRepository(): AsyncStore
    fun getSuspendHandler(): SuspendHandler
    fun getOfferRepository(): OfferRepository
    fun getTrackerRepository(): TrackerRepository
    fun getRequestFactory3(): RequestFactory3
    fun getTrackerStarter(): TrackerStarter
    fun getHomeStarter(): HomeStarter
    fun exchangeFactory(): ExchangeFactory
    fun getSubscriptionSelectionListener(): SubscriptionSelectionListener
    fun getSystemMessageNotifier(): SystemMessageNotifier
    fun getResourcesProvider(): ResourcesProvider
    fun getAnalyticsProvider(): AnalyticsProvider
    fun getScreenRouter(): ScreenRouter
    fun getLaunchStarter(): LaunchStarter
    fun getNonFatalExceptionsLogger(): NonFatalExceptionsLogger
    fun getItems(): List<*>
}

package app.core

/** What the ambulance call needs from the app. */
interface AmbulanceDependencies {
    fun remoteConfigReader(): RemoteConfigReader

    fun exchangeFactory(): ExchangeFactory

    fun ambulanceNavigator(): AmbulanceNavigator

    fun homeStarter(): HomeStarter

    fun subscriptionSource(): SubscriptionSource

    fun authInteractor(): AuthInteractor

    fun resourcesProvider(): ResourcesProvider

    fun analyticsProvider(): AnalyticsProvider

    fun screenRouter(): ScreenRouter

    fun launchStarter(): LaunchStarter

    /** The sign-in a guest is asked for. */
    fun authStarter(): AuthStarter

    /** The exception handlers. */
    fun subscriptionItems(): List<*>
}

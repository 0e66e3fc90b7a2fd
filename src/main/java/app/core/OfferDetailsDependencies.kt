/*
 * Names the nine objects an offer's page component needs from the app, one accessor each;
 * DependencyProvider is a second name for the same interface.
 */
package app.core

/** What an offer's page ([OfferDetailsComponent]) takes from the app. */
interface OfferDetailsDependencies {
    fun getOfferRepository(): OfferRepository
    fun getSuspendingSource(): SuspendingSource
    fun getAuthInteractor(): AuthInteractor
    fun telemedKmpRepository(): TelemedKmpRepository
    fun getTelemedScreensStarter(): TelemedScreensStarter
    fun analyticsProvider(): AnalyticsProvider
    fun router(): ScreenRouter
    fun launchStarter(): LaunchStarter
    fun items(): List<*>
}

typealias DependencyProvider = OfferDetailsDependencies

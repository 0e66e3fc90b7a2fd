/*
 * The getters the trackers' component reads from the app. Most are called again on each view model
 * creation rather than once, and getItems supplies the error handlers as an untyped list.
 */
package app.core

import android.content.Context

/** What the habit trackers' screens and their reminders' answers take from the app. */
interface TrackerDependencies {
    fun getContext(): Context
    fun getTrackerRepository(): TrackerRepository
    fun getTrackerStarter(): TrackerStarter
    fun getHostManager(): HostManager
    fun getResourcesProvider(): ResourcesProvider
    fun getLocaleProvider(): LocaleProvider
    fun getRequestFactory3(): RequestFactory3
    fun getThankYouPageStarter(): ThankYouPageStarter
    fun getAuthInteractor(): AuthInteractor
    fun getSystemMessageNotifier(): SystemMessageNotifier
    fun getAnalyticsProvider(): AnalyticsProvider
    fun getScreenRouter(): ScreenRouter
    fun getLaunchStarter(): LaunchStarter
    fun getItems(): List<*>
}

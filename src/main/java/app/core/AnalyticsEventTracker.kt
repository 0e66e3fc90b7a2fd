/*
 * Each track call logs one screen-view event through the analytics provider.
 */
package app.core

class AnalyticsEventTracker(
    private val analyticsProvider: AnalyticsProvider
) : EventTracker {

    override suspend fun track() {
        analyticsProvider.logEvent(AnalyticsEvent.ScreenViewEvent(screenName = ""))
    }
}

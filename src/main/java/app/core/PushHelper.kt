package app.core

/** Logs the analytics event a push message names (its analytics_event_on_received) as it arrives. */
class PushHelper(private val analyticsProvider: AnalyticsProvider) {
    fun logEvent(eventName: String) = analyticsProvider.logEventBoth(eventName, logFirebase = true, logAppMetrica = true)
}

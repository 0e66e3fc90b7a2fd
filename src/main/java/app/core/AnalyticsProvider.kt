package app.core

/**
 * Sends the app's analytics to Firebase and AppMetrica. Screens call it under several names
 * (track, trackEvent, sendEvent, onEvent, log); each sends an [AnalyticsEvent] as [logEvent] does.
 */
interface AnalyticsProvider {
    /**
     * Sends [eventName] with [params] to Firebase when [logFirebase] and to AppMetrica when
     * [logAppMetrica]; with both false nothing is sent.
     */
    fun logEventBoth(
        eventName: String,
        logFirebase: Boolean,
        logAppMetrica: Boolean,
        vararg params: Pair<String, Any?>
    )

    fun logEvent(event: AnalyticsEvent)

    fun logScreenView(name: String)

    /** Null clears the user id. */
    fun setUserId(userId: String?)

    fun setUserProperty(property: AnalyticsEvent2)

    fun track(event: AnalyticsEvent) = logEvent(event)

    fun trackEvent(event: AnalyticsEvent) = logEvent(event)

    fun sendEvent(event: AnalyticsEvent) = logEvent(event)

    fun onEvent(event: AnalyticsEvent) = logEvent(event)

    fun log(event: AnalyticsEvent) = logEvent(event)

    fun trackEvent(
        eventName: String,
        logFirebase: Boolean,
        logAppMetrica: Boolean,
        vararg params: Pair<String, Any?>
    ) = logEventBoth(eventName, logFirebase, logAppMetrica, *params)

    /** [createCe] sends the event to AppMetrica, [createFb] to Firebase. */
    fun sendEvent(
        actId: String,
        createCe: Boolean,
        createFb: Boolean,
        vararg data: Pair<String, Any?>
    ) = logEventBoth(actId, logFirebase = createFb, logAppMetrica = createCe, *data)

    fun setProperty(property: AnalyticsEvent2) = setUserProperty(property)

    fun onUiEvent(property: AnalyticsEvent2) = setUserProperty(property)
}

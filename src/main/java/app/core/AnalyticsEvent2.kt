package app.core

/**
 * What [AnalyticsProvider.setUserProperty] takes. Only kinds that are also a [UserPropertyEvent]
 * are stored on the user's analytics profile.
 */
abstract class AnalyticsEvent2 {

    /** Whether the app may show push notifications. */
    class Toggle(enabled: Boolean) : AnalyticsEvent2(), UserPropertyEvent {
        override val name: String = "push_enabled"
        override val value: String = enabled.toString()
    }
}

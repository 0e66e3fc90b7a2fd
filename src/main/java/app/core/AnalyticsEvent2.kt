package app.core

/**
 * What [AnalyticsProvider.setUserProperty] takes. Only kinds that are also a [UserPropertyEvent]
 * are stored on the user's analytics profile.
 */
abstract class AnalyticsEvent2

package app.core

/** Marks an [AnalyticsEvent] that is sent to AppMetrica. */
interface LoginEvent

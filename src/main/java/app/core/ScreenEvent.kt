package app.core

/** Marks an [AnalyticsEvent] that is sent to Firebase. */
interface ScreenEvent

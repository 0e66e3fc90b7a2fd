package app.core

/**
 * Marks an analytics event of the sign-in funnel, the events that are reported to AppMetrica.
 */
interface LoginEvent

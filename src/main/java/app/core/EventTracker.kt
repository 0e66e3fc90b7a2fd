package app.core

/** Reports an analytics event. */
interface EventTracker {
    suspend fun track()
}

package app.core

/** Opens a habit tracker of the given type: one already added, or one the user may start. */
interface TrackerStarter {
    fun createTracker(type: String?): ButtonItem
    fun createAllowedTracker(type: String?): ButtonItem
}

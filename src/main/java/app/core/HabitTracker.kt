package app.core

/** A tracker the user may start, as the useful habits' list shows it; [id] is its type. */
data class HabitTracker(val id: String, private val iconUrl: String, private val title: String, private val subtitle: String) {
    fun icon(): String = iconUrl

    fun title(): String = title

    fun subtitle(): String = subtitle

    companion object {
        /** The icon's path is on the app's host. */
        fun create(hostManager: HostManager, tracking: AllowedTrackingKmpModel) =
            HabitTracker(tracking.type, hostManager.getHost() + tracking.iconUrl, tracking.title, tracking.subtitle)
    }
}

/** A step of the thank-you page after trackers start. */
typealias ChatCard = ThankYouPageStepInfo

package app.core

/** String resources (R.string) under the names the screens use. */
object NotificationStrings {
    const val no = R.string.no
    const val summary_notification_tracker_text = R.string.summary_notification_tracker_text
    const val summary_notification_tracker_title = R.string.summary_notification_tracker_title
    const val yes = R.string.yes
}

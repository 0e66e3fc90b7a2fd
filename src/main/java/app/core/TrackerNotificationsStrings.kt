/*
 * Repeats seven string resource ids from R.string under the same names, for the trackers'
 * notification dialogs and habit screens; renaming any of those resources breaks this object.
 */
package app.core

/** String resources (R.string) under the names the screens use. */
object TrackerNotificationsStrings {
    const val tracker_notifications_disabled_negative_btn = R.string.tracker_notifications_disabled_negative_btn
    const val tracker_notifications_disabled_positive_btn = R.string.tracker_notifications_disabled_positive_btn
    const val tracker_notifications_disabled_subtitle = R.string.tracker_notifications_disabled_subtitle
    const val tracker_notifications_disabled_title = R.string.tracker_notifications_disabled_title
    const val useful_habits_start = R.string.useful_habits_start
    const val useful_habits_subtitle = R.string.useful_habits_subtitle
    const val useful_habits_title = R.string.useful_habits_title
}

package app.core

import android.app.PendingIntent
import androidx.core.app.NotificationCompat

/**
 * A push message as the messaging service shows it: its channel, its id (with [notificationTag],
 * when set, the pair is the id), what a tap opens ([contentIntent]), and optionally a full-screen
 * intent, a group with its [summary], and action buttons.
 */
data class AppNotification(
    val channelId: String,
    val channelName: String,
    val notificationId: Int,
    val contentIntent: PendingIntent,
    val notificationTag: String? = null,
    val category: String? = null,
    val fullscreenIntent: PendingIntent? = null,
    val groupId: String? = null,
    val summary: SummaryNotificationModel? = null,
    val actions: List<NotificationCompat.Action> = emptyList(),
) {
    /** The summary shown over a group of notifications. */
    data class SummaryNotificationModel(
        val notificationChannelId: String,
        val notificationId: Int,
        val notificationTag: String,
        val groupId: String?,
        val title: String,
        val text: String,
    )

    companion object {
        /** The summary under the names its builder is called with. */
        fun AppNotificationBuilder(channelId: String, notificationId: Int, tag: String, groupId: String?, title: String, message: String) =
            SummaryNotificationModel(channelId, notificationId, tag, groupId, title, message)
    }
}

/*
 * Registers a low-importance notification channel using a fixed channel id and a user-visible
 * name.
 */
package app.core

import android.app.NotificationChannel
import android.app.NotificationManager

class PillsSyncNotifications {

    fun createChannel(manager: NotificationManager?) {
        val channel = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_LOW,
        )

        // A null manager skips registration without error.
        manager?.createNotificationChannel(channel)
    }

    companion object {
        private const val channelId = "PillsSyncNotificationsChannel"
        private const val channelName = "Синхронизация таблетницы"
    }
}

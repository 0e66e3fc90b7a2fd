/*
 * Registers one high-importance notification channel under a fixed id, with its display name in
 * Russian.
 */
package app.core

import android.app.NotificationChannel
import android.app.NotificationManager

class NotificationChannelHelper {
    fun createChannel(notificationManager: NotificationManager?) {
        val name = "Напоминания о приеме лекарств"
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(CHANNEL_ID, name, importance)
        // A null manager skips registration without error.
        notificationManager?.createNotificationChannel(channel)
    }

    companion object {
        /**
         * Notifications must use this id to post to the channel.
         */
        private const val CHANNEL_ID = "PillsNotificationChannel"
    }
}

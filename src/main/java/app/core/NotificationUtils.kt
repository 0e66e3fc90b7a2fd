/*
 * Extension checks for whether the app may post notifications at all, or on one channel.
 */
package app.core

import android.app.NotificationManager
import android.content.Context

import androidx.core.app.NotificationManagerCompat

fun Context.areNotificationsEnabled(): Boolean {
    val manager = NotificationManagerCompat.from(this)
    return manager.areNotificationsEnabled()
}

fun Context.isChannelEnabled(channelId: String): Boolean {
    if (!areNotificationsEnabled()) return false
    // A channel that is not found counts as enabled; a found channel is enabled unless its
    // importance is IMPORTANCE_NONE.
    return NotificationManagerCompat.from(this).notificationChannels
        .find { it.id == channelId }
        ?.importance
        ?.let { it != NotificationManager.IMPORTANCE_NONE }
        ?: true
}

package com.core.team.pills.impl.syncservice

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.core.DrawableIds3

/**
 * Shows the intake reminders that PillSyncWorker sets as exact alarms. The alarm's intent carries
 * the course, the event and the notification's title and text; the event id is its data, so each
 * event has its own alarm and its own notification. Tapping the notification opens the app with
 * the course and event ids.
 */
class PillsAlarmsReceiver : BroadcastReceiver() {

    enum class AlarmAction(val actionUri: String) {
        DISPLAY_TAKING_EVENT_NOTIFICATION("com.core.team.pills.DISPLAY_TAKING_EVENT_NOTIFICATION"),
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != AlarmAction.DISPLAY_TAKING_EVENT_NOTIFICATION.actionUri) return
        val eventId = intent.getStringExtra("EVENT_ID") ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(DrawableIds3.ic_android_notificatoin_icon)
            .setContentTitle(intent.getStringExtra("NOTIFICATION_TITLE"))
            .setContentText(intent.getStringExtra("NOTIFICATION_TEXT"))
            .setAutoCancel(true)
            .setContentIntent(openAppIntent(context, intent, eventId))
            .build()
        manager.notify(eventId.hashCode(), notification)
    }

    /** Null when the app has no launcher activity. */
    private fun openAppIntent(context: Context, alarm: Intent, eventId: String): PendingIntent? {
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return null
        launch.putExtra("COURSE_ID", alarm.getStringExtra("COURSE_ID"))
        launch.putExtra("EVENT_ID", eventId)
        return PendingIntent.getActivity(
            context,
            eventId.hashCode(),
            launch,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private companion object {
        const val CHANNEL_ID = "PillsReminderNotificationsChannel"
        const val CHANNEL_NAME = "Напоминания о приёме лекарств"
    }
}

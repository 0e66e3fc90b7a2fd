/*
 * Handles FCM token refreshes and incoming push messages. A new token is saved locally and, when
 * push is enabled, registered twice in a background coroutine, once with the main backend and once
 * for the shop, each failure logged on its own. A message first logs its optional analytics event,
 * then goes to the VoIP handler, to the base class when it lacks a title or body, or else becomes
 * a notification from the model NotificationFactory builds. After it is posted, a group summary
 * may follow. onCreate injects every field before the platform delivers any callback.
 */
package com.core.team.notification.impl

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.core.AppNotification
import app.core.AuthInteractor
import app.core.CoroutineLauncher
import app.core.DispatcherProvider
import app.core.FcmTokenStore
import app.core.GlobalScopeProvider
import app.core.Logger
import app.core.NotificationComponent
import app.core.NotificationDependencies
import app.core.NotificationDrawableIds
import app.core.NotificationFactory
import app.core.PushHelper
import app.core.VoipNotificationHandler
import com.core.team.notification.impl.exception.PushWasNotShownException
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.core.DependencyLocator
import javax.inject.Inject

class RenHealthFirebaseMessagingService : FirebaseMessagingService() {
    @Inject
    lateinit var notificationHandler: NotificationFactory

    @Inject
    lateinit var voipNotificationHandler: VoipNotificationHandler

    @Inject
    lateinit var authInteractor: AuthInteractor

    @Inject
    lateinit var globalScopeProvider: GlobalScopeProvider

    @Inject
    lateinit var coroutineContextProvider: DispatcherProvider

    @Inject
    lateinit var pushHelper: PushHelper

    @Inject
    lateinit var firebaseMessagingHelper: FcmTokenStore

    override fun onNewToken(token: String) {
        Logger.info("FCM token updated")
        firebaseMessagingHelper.saveToken(token)
        sendPushToken(token)
    }

    private fun sendPushToken(token: String) {
        if (authInteractor.isPushEnabled()) {
            // Runs in the global scope on the default dispatcher, so registration can finish even
            // after the service is torn down. Separate try blocks mean a failed first registration
            // still lets the shop registration run.
            CoroutineLauncher.launch(globalScopeProvider.scope(), coroutineContextProvider.default) {
                try {
                    authInteractor.registerToken(token)
                } catch (e: Exception) {
                    Logger.debug("Send push token failed: ${e.stackTraceToString()}")
                }
                try {
                    authInteractor.registerShopToken(token)
                } catch (e: Exception) {
                    Logger.debug("Send acme shop push token failed: ${e.stackTraceToString()}")
                }
            }
        }
    }

    override fun onCreate() {
        // Injection must come before super.onCreate and any callback; otherwise the lateinit
        // fields would throw when first read.
        NotificationComponent.create(
            DependencyLocator.from(this)[NotificationDependencies::class.java] as NotificationDependencies
        ).inject(this)
        super.onCreate()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Any exception from parsing, building or posting is wrapped and logged, so one bad
        // message does not crash the service.
        try {
            handleMessage(remoteMessage)
        } catch (e: Exception) {
            Logger.error(PushWasNotShownException(e))
        }
    }

    private fun handleMessage(message: RemoteMessage) {
        // Data payload values win over the notification payload: data title "A" with notification
        // title "B" gives "A".
        val title = message.data["title"] ?: message.notification?.title
        val body = message.data["body"] ?: message.notification?.body
        val voip = message.data["voip"]
        val action: String? = message.data["analytics_event_on_received"]
        // The analytics event is logged before the VoIP check, so it fires for VoIP messages too.
        if (!action.isNullOrEmpty()) {
            pushHelper.logEvent(action)
        }
        // Only the presence of the key matters; any value, even empty, routes the whole message to
        // the VoIP handler.
        if (voip != null) {
            voipNotificationHandler.handle(message)
            return
        }
        // Without both a non-empty title and body, no notification is built here and the base
        // class handles the message.
        if (title.isNullOrEmpty() || body.isNullOrEmpty()) {
            super.onMessageReceived(message)
            return
        }
        val channelObject = notificationHandler.buildNotification(message, this)

        val notificationManager = ContextCompat.getSystemService(this, NotificationManager::class.java)
        // The channel is created on every message; creating a channel whose id already exists does
        // not fail, so repeats are harmless.
        createChannel(notificationManager, channelObject.channelId, channelObject.channelName)
        val notificationBuilder = NotificationCompat.Builder(this, channelObject.channelId)
            .setSmallIcon(NotificationDrawableIds.ic_android_notificatoin_icon)
            .setContentTitle(title)
            .setContentText(body)
            .setCategory(channelObject.category)
            .setStyle(NotificationCompat.BigTextStyle())
            .setContentIntent(channelObject.contentIntent)
            .setAutoCancel(true)
        channelObject.actions.forEach { notificationBuilder.addAction(it) }
        channelObject.groupId?.let { notificationBuilder.setGroup(it) }
        channelObject.fullscreenIntent?.let {
            notificationBuilder.setFullScreenIntent(it, true)
        }
        // On Android 13 and later, disabled notifications end handling here, so neither the
        // notification nor its summary is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && notificationManager?.areNotificationsEnabled() == false) return
        // With a tag, the same id under different tags yields separate notifications; without one,
        // the id alone identifies it.
        if (channelObject.notificationTag == null) {
            notificationManager?.notify(
                channelObject.notificationId,
                notificationBuilder.build()
            )
        } else {
            notificationManager?.notify(
                channelObject.notificationTag,
                channelObject.notificationId,
                notificationBuilder.build()
            )
        }
        // The summary comes after the child is posted, so the active-notification check below can
        // see that child.
        channelObject.summary?.let { showSummaryNotification(it) }
    }

    private fun createChannel(notificationManager: NotificationManager?, channelId: String, channelName: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(channelId, channelName, importance)
            notificationManager?.createNotificationChannel(mChannel)
        }
    }

    private fun showSummaryNotification(summary: AppNotification.SummaryNotificationModel) {
        val notificationManager = ContextCompat.getSystemService(this, NotificationManager::class.java) ?: return
        val notifications = notificationManager.activeNotifications
        // No active notifications means nothing to summarize, for example when the child was not
        // shown.
        if (notifications.isNullOrEmpty()) return

        // A summary already showing with this id is not posted again; only the id is compared, not
        // the tag.
        val showedNotification = notifications.find { it.id == summary.notificationId }
        if (showedNotification != null) return

        val notificationBuilder = NotificationCompat.Builder(this, summary.notificationChannelId)
            .setSmallIcon(NotificationDrawableIds.ic_android_notificatoin_icon)
            .setContentTitle(summary.title)
            .setContentText(summary.text)
            .setStyle(NotificationCompat.BigTextStyle())
            .setGroup(summary.groupId)
            .setGroupSummary(true)
            .setAutoCancel(true)

        // Same Android 13 permission gate as for the child notification, written as the positive
        // condition.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || notificationManager.areNotificationsEnabled()) {
            notificationManager.notify(
                summary.notificationTag, summary.notificationId,
                notificationBuilder.build()
            )
        }
    }

    companion object
}

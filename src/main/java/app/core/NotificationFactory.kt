/*
 * Turns an incoming push message into an AppNotification holding its channel, notification id and
 * the PendingIntents to fire. buildNotification starts from the app's launch intent and shapes it
 * by the push's click_action: it may set a deep link, put a URL extra or build an app URI, then
 * wraps the intent in an activity PendingIntent. Every branch returns at once, so each message
 * yields exactly one AppNotification. A missing or unknown action falls through to a plain
 * default. The tracker branch also adds a group summary and two service actions that record a
 * positive or negative mark.
 */
package app.core

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import java.time.ZonedDateTime

class NotificationFactory(
    private val resourcesProvider: ResourcesProvider,
    private val appActivityStarter: AppActivityStarter,
    private val localeProvider: LocaleProvider,
    private val trackerMarkServiceStarter: TrackerMarkServiceStarter
) {
    fun buildNotification(
        remoteMessage: RemoteMessage,
        context: Context
    ): AppNotification {
        // One launch intent serves whichever branch runs; each branch changes its data or extras
        // before wrapping it.
        val intent = appActivityStarter.createLaunchIntent()
        // The push's click action picks the target screen and the notification channel.
        when (remoteMessage.data["click_action"].orEmpty().lowercase(localeProvider.getLocale())) {
            "deep_link" -> {
                // With no deep_link key the intent's data is set to null.
                intent.data = remoteMessage.data["deep_link"]?.let { Uri.parse(it) }
                // The raw analytic_data string is copied into an extra, and null is stored when
                // the key is absent.
                intent.putExtra(
                    "extra_analytic_data",
                    remoteMessage.data["analytic_data"]
                )
                // With FLAG_UPDATE_CURRENT, a matching PendingIntent with the same request code is
                // reused and gets this intent's extras. FLAG_IMMUTABLE stops the receiver from
                // changing it.
                val contentIntent = PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                // Repeated support-chat links share one fixed id. Every other link gets a random
                // id, and null data compares as the text "null", so it also gets a random id.
                return AppNotification(
                    channelId = NOTIFICATION_CHANNEL_DEFAULT_ID,
                    channelName = NOTIFICATION_CHANNEL_DEFAULT_NAME,
                    notificationId = if (intent.data.toString() == DEEP_LINK_SUPPORT_CHAT) {
                        SUPPORT_CHAT_NOTIFICATION_ID
                    } else {
                        (DEFAULT_NOTIFICATION_ID..Int.MAX_VALUE).random()
                    },
                    contentIntent = contentIntent
                )
            }

            "telemed_event" -> {
                intent.data = Uri.Builder()
                    .scheme(resourcesProvider.getString(DeepLinkStrings.deep_link_scheme))
                    .authority(resourcesProvider.getString(DeepLinkStrings.deep_link_host))
                    .path("telemed_event")
                    .appendQueryParameter(
                        "consultationId",
                        remoteMessage.data["consultationId"]
                    )
                    .build()
                val contentIntent = PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                // Every telemed event shares one fixed id. The same PendingIntent also serves as
                // the full-screen intent.
                return AppNotification(
                    channelId = NOTIFICATION_CHANNEL_TELEMED_ID,
                    channelName = NOTIFICATION_CHANNEL_TELEMED_NAME,
                    notificationId = TELEMED_NOTIFICATION_ID,
                    contentIntent = contentIntent,
                    fullscreenIntent = contentIntent
                )
            }

            "telemed_chat" -> {
                // Same URI shape as the telemed_event branch, but with the path telemed_chat and a
                // chatId parameter after consultationId.
                intent.data = Uri.Builder()
                    .scheme(resourcesProvider.getString(DeepLinkStrings.deep_link_scheme))
                    .authority(resourcesProvider.getString(DeepLinkStrings.deep_link_host))
                    .path("telemed_chat")
                    .appendQueryParameter(
                        "consultationId",
                        remoteMessage.data["consultationId"]
                    )
                    .appendQueryParameter(
                        "chatId",
                        remoteMessage.data["chatId"]
                    )
                    .build()
                val contentIntent = PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                return AppNotification(
                    channelId = NOTIFICATION_CHANNEL_TELEMED_ID,
                    channelName = NOTIFICATION_CHANNEL_TELEMED_NAME,
                    notificationId = TELEMED_NOTIFICATION_ID,
                    contentIntent = contentIntent,
                    fullscreenIntent = contentIntent
                )
            }

            "webview" -> {
                // url may be null here, because let runs either way. A null url is stored as a
                // null extra, and its hashCode is 0.
                remoteMessage.data["url"].let { url ->
                    intent.putExtra("url", url)
                    // The URL's hash is the request code, so pushes with different URLs keep
                    // separate PendingIntents rather than replacing one another's extras.
                    val contentIntent = PendingIntent.getActivity(
                        context,
                        url.hashCode(),
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    // The url text is compared with the support-chat link. A null url turns into
                    // the text "null" and gets a random id.
                    return AppNotification(
                        channelId = NOTIFICATION_CHANNEL_DEFAULT_ID,
                        channelName = NOTIFICATION_CHANNEL_DEFAULT_NAME,
                        notificationId = if (url.toString() == DEEP_LINK_SUPPORT_CHAT) {
                            SUPPORT_CHAT_NOTIFICATION_ID
                        } else {
                            (DEFAULT_NOTIFICATION_ID..Int.MAX_VALUE).random()
                        },
                        contentIntent = contentIntent
                    )
                }
            }

            "healthindex_tracking" -> {
                // The type string is passed through TrackerType.normalizeType before any use. A
                // missing tracker id or date becomes an empty string.
                val trackerType =
                    TrackerType.normalizeType(remoteMessage.data["trackerType"].orEmpty())
                val userTrackerId = remoteMessage.data["userTrackerId"] ?: ""
                val trackerDate = remoteMessage.data["trackerDate"] ?: ""
                // groupId may be null. It goes both to the notification and to its summary.
                val groupId = remoteMessage.data["groupId"]

                // A tap opens the healthindex tracking path, carrying only the normalized type as
                // a query parameter. The tracker id and date go to the action buttons instead.
                intent.data = Uri.Builder()
                    .scheme(resourcesProvider.getString(DeepLinkStrings.deep_link_scheme))
                    .authority(resourcesProvider.getString(DeepLinkStrings.deep_link_host))
                    .path("medcard/health/healthindex/tracking")
                    .appendQueryParameter("type", trackerType)
                    .build()

                val contentIntent = PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                // Parsed once here, then shared by both actions' service intents.
                val trackerDateTime: ZonedDateTime = trackerDate.parseZonedDateTime()

                // A fixed id plus userTrackerId as the tag lets trackers with different ids show
                // side by side, while a repeat for the same tracker gets the same id and tag pair.
                // The summary entry has its own fixed id and tag. Both buttons start the mark
                // service with the same tracker, type and date, and differ only in the Positive or
                // Negative mark.
                return AppNotification(
                    channelId = NOTIFICATION_CHANNEL_TRACKER_ID,
                    channelName = NOTIFICATION_CHANNEL_TRACKER_NAME,
                    notificationId = TRACKER_NOTIFICATION_ID,
                    notificationTag = userTrackerId,
                    category = NotificationCompat.CATEGORY_REMINDER,
                    contentIntent = contentIntent,
                    groupId = groupId,
                    summary = AppNotification.AppNotificationBuilder(
                        channelId = NOTIFICATION_CHANNEL_TRACKER_ID,
                        notificationId = NOTIFICATION_CHANNEL_SUMMARY_ID,
                        tag = NOTIFICATION_TAG_SUMMARY,
                        groupId = groupId,
                        title = context.getString(NotificationStrings.summary_notification_tracker_title),
                        message = context.getString(NotificationStrings.summary_notification_tracker_text)
                    ),
                    actions = listOf(
                        NotificationCompat.Action(
                            null,
                            context.getString(NotificationStrings.yes),
                            PendingIntent.getService(
                                context,
                                0,
                                trackerMarkServiceStarter.createIntent(
                                    initParams = LegacyTrackerMarkServiceInitParams(
                                        userTrackerId,
                                        trackerType,
                                        trackerDateTime,
                                        Markerable.CalendarMark.Positive
                                    )
                                ),
                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                            )
                        ),
                        NotificationCompat.Action(
                            null,
                            context.getString(NotificationStrings.no),
                            PendingIntent.getService(
                                context,
                                0,
                                trackerMarkServiceStarter.createIntent(
                                    initParams = LegacyTrackerMarkServiceInitParams(
                                        userTrackerId,
                                        trackerType,
                                        trackerDateTime,
                                        Markerable.CalendarMark.Negative
                                    )
                                ),
                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                            )
                        )
                    )
                )
            }

            "open_budu_shop" -> {
                // The shop URL travels as an extra rather than as intent data, and the id is
                // fixed.
                intent.putExtra("buduShopUrl", remoteMessage.data["url"])
                val contentIntent = PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                return AppNotification(
                    channelId = NOTIFICATION_CHANNEL_DEFAULT_ID,
                    channelName = NOTIFICATION_CHANNEL_DEFAULT_NAME,
                    notificationId = OPEN_SHOP_NOTIFICATION_ID,
                    contentIntent = contentIntent
                )
            }

            else -> {
                // A missing, empty or unknown click action leaves the launch intent as it is, so
                // tapping just opens the app.
                val contentIntent = PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                return AppNotification(
                    channelId = NOTIFICATION_CHANNEL_DEFAULT_ID,
                    channelName = NOTIFICATION_CHANNEL_DEFAULT_NAME,
                    notificationId = (DEFAULT_NOTIFICATION_ID..Int.MAX_VALUE).random(),
                    contentIntent = contentIntent
                )
            }
        }
    }

    private companion object {
        /**
         * Random ids are drawn from this value up to Int.MAX_VALUE. That keeps them above every
         * fixed id here (99, 100, 7300, 7383, 7384), so they never clash.
         */
        private const val DEFAULT_NOTIFICATION_ID = 7385
        private const val NOTIFICATION_CHANNEL_DEFAULT_ID = "DefaultNotificationChannel"
        /**
         * Each channel name is the user-facing label that goes with its channel id.
         */
        private const val NOTIFICATION_CHANNEL_DEFAULT_NAME = "Уведомления"
        private const val NOTIFICATION_CHANNEL_TRACKER_ID = "TrackerChannel"
        private const val NOTIFICATION_CHANNEL_TRACKER_NAME = "Индекс здоровья"
        private const val NOTIFICATION_CHANNEL_TELEMED_ID = "TelemedNotificationChannel"
        private const val NOTIFICATION_CHANNEL_TELEMED_NAME = "Онлайн-консультация"
        private const val TRACKER_NOTIFICATION_ID = 100
        private const val NOTIFICATION_CHANNEL_SUMMARY_ID = 99
        private const val NOTIFICATION_TAG_SUMMARY = "Summary"
        private const val TELEMED_NOTIFICATION_ID = 7384
        private const val SUPPORT_CHAT_NOTIFICATION_ID = 7383
        /**
         * Compared with the string form of the deep-link data or the webview url to choose the
         * support-chat id.
         */
        private const val DEEP_LINK_SUPPORT_CHAT = "exampleapp://links.example/profile/supportchat"
        private const val OPEN_SHOP_NOTIFICATION_ID = 7300
    }
}

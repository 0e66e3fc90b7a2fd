package com.core.team.incomingcall.impl.ui.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.Vibrator
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.core.team.chatdata.api.model.request.ChatMessageTransientRequest
import com.core.team.chatdata.api.model.request.ChatMessageTransientSender
import com.core.team.chatdata.api.model.request.TelemedDataRequest

import app.core.AccountRepository2
import app.core.AnalyticsEvent
import app.core.AnalyticsProvider
import app.core.AppActivityStarter
import app.core.AuthInteractor
import app.core.ChatApi2
import app.core.ChatEvent2
import app.core.ColorResources
import app.core.DependencyLocator
import app.core.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import app.core.DrawableRes
import app.core.IdRes
import app.core.IncomingCallComponent
import app.core.IncomingCallDependencies
import app.core.IncomingCallInitParams
import app.core.IncomingCallLauncher
import app.core.LayoutRes
import app.core.Logger
import app.core.NonFatalExceptionsLogger
import app.core.RawRes
import app.core.StringRes
import app.core.delayFor
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IncomingCallService : Service() {

    private lateinit var incomingCallServiceInitParams: IncomingCallInitParams
    @Inject
    lateinit var nonFatalExceptionsLogger: NonFatalExceptionsLogger
    @Inject
    lateinit var appActivityStarter: AppActivityStarter
    @Inject
    lateinit var incomingCallServiceStarter: IncomingCallLauncher
    @Inject
    lateinit var authInteractor: AuthInteractor
    @Inject
    lateinit var analyticsProvider: AnalyticsProvider
    @Inject
    lateinit var contextProvider: DispatcherProvider
    @Inject
    lateinit var chatHandler: ChatApi2
    @Inject
    lateinit var accountKmpRepository: AccountRepository2

    private var vibrator: Vibrator? = null
    private var chatId: String? = null
    private var callerId: String? = null

    private val scope: CoroutineScope by lazy {
        CoroutineScope(contextProvider.ioContext + SupervisorJob())
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        IncomingCallComponent.create(
            DependencyLocator.from(this)[IncomingCallDependencies::class.java] as IncomingCallDependencies
        ).inject(this)
        super.onCreate()
        observeChatEvents()
    }

    override fun onDestroy() {
        super.onDestroy()
        vibrator?.cancel()
        scope.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "START_SERVICE_ACTION" -> {
                intent?.startCallFromIntent()
            }

            "ACCEPT_CALL_ACTION" -> {
                acceptCall()
            }

            "DECLINE_CALL_ACTION" -> {
                sendCancelRequest()
                scheduleStopService()
            }
        }
        return START_NOT_STICKY
    }

    private fun observeChatEvents() {
        scope.launch {
            chatHandler.awaitConnection()
            chatHandler.observeMessages()
                .filterIsInstance<ChatEvent2.TransientEvent>()
                .flowOn(Dispatchers.IO)
                .filter { it.event.type == "rtc-available-event" }
                .catch { e ->
                    Logger.logException(e)
                }
                .collect { transientEvent ->
                    if (transientEvent.event.type != "rtc-available-event") return@collect
                    try {
                        val data = transientEvent.event.data
                        if (data?.isRespondentAvailable == false) {
                            scheduleStopService()
                        }
                    } catch (e: Exception) {
                        Logger.logException(e)
                    }
                }
        }
    }

    // Ends the call when it has not been answered in time
    private suspend fun awaitTimeoutAndEnd() {
        withContext(contextProvider.defaultContext) {
            delayFor(40000L)
        }
        sendCancelRequest()
        scheduleStopService()
    }

    private fun sendCancelRequest() {
        val sender = ChatMessageTransientSender(
            clientId = callerId,
            chatId = chatId
        )
        chatHandler.sendTransientMessage(
            ChatMessageTransientRequest(
                clientId = callerId,
                chatId = chatId,
                type = "rtc-cancel",
                data = TelemedDataRequest(
                    isFinish = true,
                    type = "rtc-cancel",
                    sender = sender
                )
            )
        )
    }

    private fun scheduleStopService() {
        scope.launch {
            chatHandler.runWhenConnected {
                try {
                    stopForeground(STOP_FOREGROUND_REMOVE)
                    stopService(Intent(applicationContext, IncomingCallService::class.java))
                } catch (e: Exception) {
                    nonFatalExceptionsLogger.record(e)
                    Logger.logMessage(e.stackTraceToString())
                }
            }
        }
    }

    private fun acceptCall() {
        analyticsProvider.logEvent(AnalyticsEvent.VoipStart)
        scope.launch {
            delayFor(3000)
            try {
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopService(Intent(applicationContext, IncomingCallService::class.java))
                PendingIntent.getActivity(
                    this@IncomingCallService,
                    0,
                    appActivityStarter.buildAcceptCallIntent(
                        this@IncomingCallService,
                        incomingCallServiceInitParams
                    ),
                    PendingIntent.FLAG_IMMUTABLE
                ).send()
            } catch (e: Exception) {
                nonFatalExceptionsLogger.record(e)
                Logger.logMessage(e.stackTraceToString())
            }
        }
    }

    private fun Intent.startCallFromIntent() {
        val newParams = incomingCallServiceStarter.readInitParams(this) ?: return
        val doctorName = newParams.doctorName
        if (doctorName.isNullOrEmpty()) return
        val doctorSpeciality = newParams.doctorSpeciality
        if (doctorSpeciality.isNullOrEmpty()) return
        val doctorImage = newParams.doctorImage
        if (doctorImage.isNullOrEmpty()) return
        val chatId = newParams.chatId
        if (chatId.isNullOrEmpty()) return
        val callerId = newParams.callerId
        if (callerId.isNullOrEmpty()) return
        this@IncomingCallService.chatId = chatId
        this@IncomingCallService.callerId = callerId
        incomingCallServiceInitParams = newParams
        startForegroundNotification(doctorName, doctorSpeciality)
        scope.launch { awaitTimeoutAndEnd() }
    }

    private fun startForegroundNotification(doctorName: String, doctorSpeciality: String) = scope.launch {
        val notification = buildIncomingCallNotification(doctorName, doctorSpeciality)
        notification.flags = notification.flags or Notification.FLAG_INSISTENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                202,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL
            )
        } else {
            @Suppress("DEPRECATION")
            startForeground(202, notification)
        }
        vibrator = getSystemService(Vibrator::class.java)

        runCatching {
            authInteractor.refreshSession()
            accountKmpRepository.updateOnlineStatus(true)
            chatHandler.awaitConnection()
        }.onFailure { e ->
            Logger.logException(e)
        }
    }

    private fun createNotificationChannel(soundUri: Uri) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

        val channel = NotificationChannel(
            "IncomingCallNotificationChannel",
            "Входящий звонок",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            setSound(
                soundUri,
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setLegacyStreamType(AudioManager.STREAM_RING)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build()
            )
            enableLights(false)
        }
        notificationManager?.createNotificationChannel(channel)
    }

    @SuppressLint("LaunchActivityFromNotification", "NewApi")
    private fun buildIncomingCallNotification(doctorName: String, doctorSpeciality: String): Notification {
        val soundUri = Uri.parse(
            getString(StringRes.incoming_call_sound_uri, "android.resource", packageName, RawRes.incoming_call_sound)
        )
        createNotificationChannel(soundUri)
        val fullscreenIntent = appActivityStarter.buildCallScreenIntent(this, incomingCallServiceInitParams)
        val fullscreenPendingIntent = PendingIntent.getActivity(
            this,
            0,
            fullscreenIntent,
            PendingIntent.FLAG_IMMUTABLE,
        )
        val incomingCallRemoteView = buildRemoteViews(doctorName, doctorSpeciality)
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
        val notificationBuilder = NotificationCompat.Builder(this, "IncomingCallNotificationChannel")
            .setSmallIcon(DrawableRes.ic_notification_call)
            .setContentTitle(doctorName)
            .setContentText(doctorSpeciality)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setAutoCancel(false)
            .setShowWhen(false)
            .setSound(soundUri)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setContentIntent(fullscreenPendingIntent)
            .setFullScreenIntent(fullscreenPendingIntent, true)
            .setCustomHeadsUpContentView(incomingCallRemoteView)
            .setCustomBigContentView(incomingCallRemoteView)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        return notificationBuilder.build()
    }

    private fun buildRemoteViews(doctorName: String, doctorSpeciality: String): RemoteViews {
        val isNightMode = (resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)) ==
                Configuration.UI_MODE_NIGHT_YES
        val customView = RemoteViews(packageName, LayoutRes.view_notification_incoming_call)
        customView.setTextViewText(IdRes.speciality, doctorSpeciality)
        customView.setTextViewText(IdRes.doctorName, doctorName)
        customView.setOnClickPendingIntent(IdRes.declineCall, buildDeclineIntent())
        customView.setOnClickPendingIntent(IdRes.acceptCall, buildAcceptIntent())
        if (isNightMode) {
            customView.setTextColor(IdRes.speciality, ContextCompat.getColor(this, ColorResources.primary_label_inverse))
            customView.setTextColor(IdRes.doctorName, ContextCompat.getColor(this, ColorResources.primary_label_inverse))
            customView.setTextColor(IdRes.tvDecline, ContextCompat.getColor(this, ColorResources.negative_night))
            customView.setTextColor(IdRes.tvAccept, ContextCompat.getColor(this, ColorResources.support_303_night))
        }
        return customView
    }

    private fun buildAcceptIntent(): PendingIntent {
        val intent = Intent(this, IncomingCallService::class.java).apply {
            action = "ACCEPT_CALL_ACTION"
        }
        return PendingIntent.getService(
            this,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun buildDeclineIntent(): PendingIntent {
        val intent = Intent(this, IncomingCallService::class.java).apply {
            action = "DECLINE_CALL_ACTION"
        }
        return PendingIntent.getService(
            this,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }
}

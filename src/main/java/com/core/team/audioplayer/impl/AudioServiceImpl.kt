/*
 * Runs audio playback for one media item at a time as a bound and started media browser service,
 * driving an ExoPlayer from intent actions, media session callbacks and the notification's
 * buttons. The player listener republishes session playback state and metadata. The notification
 * is rebuilt from what the session holds, so the session is the single source the notification
 * reads. While playing, a one-second-aligned tick keeps the published position moving, and the
 * service is in the foreground. Stopping releases the player, clears the session and notification,
 * and calls stopSelf.
 */
package com.core.team.audioplayer.impl

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Process
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.app.NotificationCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.R

import app.core.AppActivityStarter
import app.core.AudioComponent
import app.core.AudioStrings
import app.core.ColorIds
import app.core.CommonStrings
import app.core.Dependencies
import app.core.DependencyLocator
import app.core.DrawableRes3
import app.core.Logger2
import app.core.MediaContainer
import app.core.NonFatalExceptionsLogger
import app.core.SystemMessageNotifier

import javax.inject.Inject

internal class AudioServiceImpl : MediaBrowserServiceCompat() {

    @Inject
    lateinit var appActivityStarter: AppActivityStarter

    @Inject
    lateinit var systemMessageNotifier: SystemMessageNotifier

    @Inject
    lateinit var nonFatalExceptionsLogger: NonFatalExceptionsLogger

    /**
     * Created in onCreate, so every helper that touches it assumes onCreate has already run.
     */
    private lateinit var mediaSession: MediaSessionCompat
    /**
     * Null before the first start and after releasePlayerAndStop; every method checks it before
     * use.
     */
    private var player: ExoPlayer? = null
    /**
     * The item last requested by ACTION_START_MUSIC; its id decides between resuming and
     * restarting, and its fields supply the session metadata.
     */
    private var currentAudio: MediaContainer? = null
    /**
     * One listener instance is added to each newly built player, so every callback below refers to
     * the current player field, not to a captured one.
     */
    private val playerListener = object : Player.Listener {
        // Playing and pausing each restart or stop the progress tick and redraw the notification,
        // whose play/pause button and foreground status follow the playing flag.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            updatePlaybackState()
            scheduleProgressTick()
            updateNotification()
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            // On reaching the end, playback is paused and rewound, so a later play starts from
            // zero instead of staying ended; the rewind is skipped if the item is not seekable.
            if (playbackState == Player.STATE_ENDED) {
                pausePlayer()
                seekTo(0)
            }
            updatePlaybackState()
            // Duration is reported again here because the player often only knows it once it has
            // become ready.
            updateMetadata(player?.duration)
        }

        override fun onPlayerError(error: PlaybackException) {
            Logger2.logError(error, "onPlayerError() ")
            systemMessageNotifier.showMessage(getString(CommonStrings.default_error_message))
            releasePlayerAndStop()
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
            updatePlaybackState()
            updateMetadata(player?.duration)
        }

        // A change in either seek increment triggers one more tick, which also republishes the
        // state.
        override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
            scheduleProgressTick()
        }

        override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
            scheduleProgressTick()
        }
    }

    /**
     * Lazy, because system services must not be fetched before the service's context is attached.
     */
    private val notificationManager by lazy {
        createNotificationManager()
    }
    /**
     * Ticks run on the main looper, the same thread that delivers the player callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    // One instance, so that removeCallbacks() really cancels the pending tick
    private val progressTickRunnable = Runnable { scheduleProgressTick() }

    private fun createNotificationManager(): NotificationManager {
        return getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * A null or non-positive duration, such as C.TIME_UNSET before the media is prepared, falls
     * back to the item's own duration field; with no current item the session metadata is cleared
     * to null, which also removes the notification.
     */
    private fun updateMetadata(durationMs: Long?) {
        val metadata = currentAudio?.let { audio ->
            val durationToUse = when {
                durationMs != null && durationMs > 0L -> durationMs
                else -> audio.duration
            }

            MediaMetadataCompat.Builder()
                .putText(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, audio.id)
                .putText(MediaMetadataCompat.METADATA_KEY_TITLE, audio.title)
                .putText(MediaMetadataCompat.METADATA_KEY_ARTIST, audio.artist)
                .putLong(
                    MediaMetadataCompat.METADATA_KEY_DURATION,
                    durationToUse
                )
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, audio.media)
                .build()
        }

        mediaSession.setMetadata(metadata)
        updateNotification()
    }

    /**
     * Rebuilds the notification from the session's controller; with no metadata it leaves the
     * foreground and removes the notification.
     */
    private fun updateNotification() {
        val controller = mediaSession.controller
        val metadata: MediaMetadataCompat? = controller.metadata
        if (metadata != null) {
            showMediaNotification(controller, metadata)
            return
        }
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    /**
     * Without a player it publishes STATE_NONE at position 0 and marks the session inactive, so
     * controllers see nothing to control.
     */
    private fun updatePlaybackState() {
        val player = player
        if (player == null) {
            publishPlaybackState(
                state = PlaybackStateCompat.Builder()
                    .setState(
                        PlaybackStateCompat.STATE_NONE,
                        0L,
                        1f
                    )
                    .build(),
                isActive = false
            )
            return
        }

        // Order matters: isPlaying is checked first, since a playing player is also in
        // STATE_READY; ready but not playing is reported as paused.
        val state = when {
            player.isPlaying -> PlaybackStateCompat.STATE_PLAYING
            player.playbackState == Player.STATE_READY -> PlaybackStateCompat.STATE_PAUSED
            player.playbackState == Player.STATE_BUFFERING -> PlaybackStateCompat.STATE_BUFFERING
            player.playbackState == Player.STATE_ENDED -> PlaybackStateCompat.STATE_STOPPED
            else -> PlaybackStateCompat.STATE_NONE
        }
        val actions = PlaybackStateCompat.ACTION_PLAY or
            PlaybackStateCompat.ACTION_PAUSE or
            PlaybackStateCompat.ACTION_SEEK_TO or
            PlaybackStateCompat.ACTION_PLAY_PAUSE or
            PlaybackStateCompat.ACTION_STOP
        val playbackState = PlaybackStateCompat.Builder()
            .setState(state, player.currentPosition, player.playbackParameters.speed)
            .setActions(actions)
            .setBufferedPosition(player.bufferedPosition)
            .build()
        publishPlaybackState(playbackState, isActive = true)
    }

    /**
     * Each run publishes the current position and, while playing, posts itself again, so the
     * session position advances about once per second of media.
     */
    private fun scheduleProgressTick() {
        val player = player
        if (player == null) {
            handler.removeCallbacks(progressTickRunnable)
            return
        }
        updatePlaybackState()

        // Any pending tick is cancelled before posting, so repeated calls from several callbacks
        // never stack up parallel tick loops.
        handler.removeCallbacks(progressTickRunnable)
        if (!player.isPlaying) return

        // The delay aims at the next whole second of content position. At 12,300 ms that is 700
        // ms; at 1.0x speed with a three-minute item the factor caps at 1, so the tick fires after
        // 700 ms. A 30-second item halves it to 350 ms.
        val currentPosition = player.contentPosition
        val howLongToUpdateInMilliSeconds = 1000L
        val msToNextSecond =
            (howLongToUpdateInMilliSeconds - (currentPosition % howLongToUpdateInMilliSeconds))
        val remainingPositionCount =
            msToNextSecond.coerceAtMost(800L)
        val speed = player.playbackParameters.speed
        val tickDelayMs = if (speed > 0f) {
            (remainingPositionCount / speed)
                .times((player.contentDuration / 60000f).coerceAtMost(1f))
                .toLong()
        } else {
            // A zero speed has no sensible division, so the maximum delay is used.
            800L
        }

        handler.postDelayed(
            progressTickRunnable,
            tickDelayMs.coerceIn(30L, 800L)
        )
    }

    /**
     * All notification buttons share request code 0 but differ in action, so each action gets its
     * own PendingIntent; FLAG_CANCEL_CURRENT replaces any older one with the same action.
     */
    private fun createServicePendingIntent(action: String): PendingIntent {
        return PendingIntent.getService(
            /* context = */ this,
            /* requestCode = */ 0,
            /* intent = */ Intent(this, AudioServiceImpl::class.java).setAction(action),
            /* flags = */ PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )
    }

    /**
     * Creates the channel only once; lights, vibration and sound are off so that frequent
     * notification updates stay silent.
     */
    private fun ensureNotificationChannel() {
        if (notificationManager.getNotificationChannel(CHANNEL_ID) != null) return

        val channel = NotificationChannel(
            CHANNEL_ID,
            getString(AudioStrings.notification_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        channel.enableLights(false)
        channel.enableVibration(false)
        channel.setSound(null, null)
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Binding always returns a new PlaybackBinder, which reads live service state rather than a
     * copy.
     */
    override fun onBind(intent: Intent?): IBinder =
        PlaybackBinder()

    override fun onCreate() {
        // Injection runs before super.onCreate(), so the injected fields are set before anything
        // else in the service can use them.
        val dependencies = DependencyLocator.dependenciesOf(this)[Dependencies::class.java] as Dependencies
        AudioComponent.create(dependencies).inject(this)
        super.onCreate()
        // The session callback routes external transport controls to the same helpers that the
        // intent actions use.
        mediaSession = MediaSessionCompat(this, "sampleapp_music_service").also { mediaSession ->
            mediaSession.setPlaybackState(PlaybackStateCompat.Builder().build())
            mediaSession.setCallback(object : MediaSessionCompat.Callback() {
                override fun onPause() {
                    pausePlayer()
                }

                override fun onPlay() {
                    resumePlayer()
                }

                override fun onSeekTo(pos: Long) {
                    seekTo(pos)
                }

                override fun onStop() {
                    releasePlayerAndStop()
                }
            })
            // Publishing the token is what lets media browser clients connect to this session.
            sessionToken = mediaSession.sessionToken
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaSession.release()
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        // Only the system uid, this app's own uid and one named package get a root; every other
        // caller gets null and is refused.
        return if (SYSTEM_UID == clientUid
            ||
            Process.myUid() == clientUid
            ||
            clientPackageName == MEDIA_SIMULATOR_APK_PACKAGE_NAME
        ) {
            BrowserRoot(ROOT_ID, null)
        } else {
            null
        }
    }

    override fun onLoadChildren(
        parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // Browsing yields no children; the service is used for control, not for a media library.
        result.sendResult(null)
    }

    @Suppress("DEPRECATION")
    override fun onStartCommand(
        intent: Intent?, flags: Int, startId: Int
    ): Int {
        try {
            // Unknown actions and null intents, as when the system restarts a sticky service, fall
            // through and do nothing.
            val action = intent?.action
            if (action != null) {
                when (action) {
                    ACTION_START_MUSIC -> {
                        val containerAudio =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                intent?.getSerializableExtra(
                                    EXTRA_PLAYLIST_AUDIO,
                                    MediaContainer::class.java
                                )
                            else {
                                intent?.getSerializableExtra(EXTRA_PLAYLIST_AUDIO)
                                        as? MediaContainer
                            }
                        // Same id means resume without reloading. If both ids are null, with no
                        // current item and no extra, resumePlayer runs on a null player and
                        // nothing happens.
                        if (currentAudio?.id == containerAudio?.id) {
                            resumePlayer()
                        } else {
                            currentAudio = containerAudio
                            // At this point the session still holds the previous item's metadata,
                            // so the notification briefly shows the old item until startPlayback
                            // updates it.
                            updateNotification()
                            containerAudio?.let { startPlayback(it) }
                        }
                    }

                    ACTION_PAUSE -> pausePlayer()
                    ACTION_STOP -> releasePlayerAndStop()
                    ACTION_RESUME -> resumePlayer()
                    ACTION_SEEK_TO -> {
                        val seekPosition = intent?.getLongExtra(EXTRA_SEEK_POSITION, 0L) ?: 0L
                        seekTo(seekPosition)
                    }
                }
            }
        } catch (throwable: Exception) {
            Logger2.log(
                "Exception in AudioService with intent action " +
                    "-${intent?.action},\n ${throwable.stackTraceToString()}"
            )
        }
        return START_STICKY
    }

    /**
     * Swiping the app away from recents stops playback and the service.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        releasePlayerAndStop()
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Pausing and resuming only flip playWhenReady; the listener then republishes state and
     * redraws the notification.
     */
    private fun pausePlayer() {
        player?.playWhenReady = false
    }

    private fun startPlayback(podcast: MediaContainer) {

        // Each new item gets a fresh player; the old one is stopped and released first so two
        // players never hold audio at once.
        player?.stop()
        player?.release()
        player = null

        val exoPlayer = ExoPlayer.Builder(/* context= */ this).build()
        player = exoPlayer
        exoPlayer.apply {
            setHandleAudioBecomingNoisy(true)
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build()
            // Passing true lets the player manage audio focus itself, pausing when another app
            // takes focus.
            setAudioAttributes(/* audioAttributes= */ audioAttributes, /* handleAudioFocus= */ true)
            addListener(/* listener= */ playerListener)
            setMediaItem(
                /* mediaItem= */ MediaItem.Builder().setUri(podcast.media).setMediaId(podcast.id)
                    .build()
            )
            prepare()
            seekTo(0L)
            playWhenReady = true
        }
        // Called right after prepare, duration is usually still unset, so the item's stored
        // duration is published until onPlaybackStateChanged reports the real one.
        updateMetadata(player?.duration)
        val intent = appActivityStarter.createLaunchIntent()
        // Tapping the notification opens the app through this session activity;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent.
        mediaSession.setSessionActivity(
            PendingIntent.getActivity(
                /* context= */ this,
                /* requestCode= */ 0,
                /* intent= */ intent,
                /* flags= */ PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
    }

    private fun resumePlayer() {
        player?.playWhenReady = true
    }

    private fun seekTo(pos: Long) {
        // Seeks on a non-seekable item or with no player are ignored.
        player?.takeIf { it.isCurrentMediaItemSeekable }?.seekTo(pos)
    }

    private fun publishPlaybackState(
        state: PlaybackStateCompat,
        isActive: Boolean
    ) {
        mediaSession.setPlaybackState(state)
        mediaSession.isActive = isActive
    }

    private fun showMediaNotification(
        mediaController: MediaControllerCompat,
        metadata: MediaMetadataCompat
    ) {
        // The play/pause button shows the action opposite to the current state, pausing while
        // playing and resuming otherwise.
        val isPlaying = mediaController.playbackState.state == PlaybackStateCompat.STATE_PLAYING
        val playPauseIcon =
            if (isPlaying) R.drawable.exo_icon_pause else R.drawable.exo_icon_play
        val playPauseText = if (isPlaying) "Pause" else "Play"
        val playPauseAction = NotificationCompat.Action(
            /* icon = */ playPauseIcon,
            /* title = */ playPauseText,
            /* intent = */ createServicePendingIntent(
                if (isPlaying) ACTION_PAUSE else ACTION_RESUME
            )
        )

        // The channel must exist before the notification is posted to it.
        ensureNotificationChannel()
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(DrawableRes3.ic_android_notificatoin_icon)
            .setContentTitle(metadata.description.title)
            .setContentText(metadata.description.subtitle)
            .setColor(getColor(ColorIds.primary))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(mediaController.sessionActivity)
            .addAction(playPauseAction)
            .setDeleteIntent(createServicePendingIntent(ACTION_STOP))
            .setOngoing(isPlaying)
            .setShowWhen(false)
            .setCategory(NotificationCompat.CATEGORY_TRANSPORT)
            .setStyle(
                MediaStyle()
                    .setMediaSession(mediaController.sessionToken)
                    .setShowActionsInCompactView(0)
            )

        // While playing, the service runs in the foreground with an ongoing notification. When
        // paused, it detaches from the foreground but keeps the notification, which can then be
        // swiped away; that sends ACTION_STOP through the delete intent.
        if (isPlaying) {
            startForeground(AUDIO_ID, builder.build())
        } else {
            try {
                stopForeground(STOP_FOREGROUND_DETACH)
                notificationManager.notify(AUDIO_ID, builder.build())
            } catch (e: Exception) {
                nonFatalExceptionsLogger.log(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Order matters: player and currentAudio are cleared first, so updateMetadata publishes null
     * metadata and updatePlaybackState publishes STATE_NONE before the notification is removed and
     * the service stops.
     */
    private fun releasePlayerAndStop() {
        try {
            player?.stop()
            player?.release()
            player = null
            currentAudio = null
            mediaSession.setSessionActivity(null)
            updateMetadata(player?.duration)
            updatePlaybackState()
            stopForeground(STOP_FOREGROUND_REMOVE)
            notificationManager.cancel(AUDIO_ID)
            stopSelf()
        } catch (e: Exception) {
            nonFatalExceptionsLogger.log(e)
            e.printStackTrace()
        }
    }

    /**
     * Gives bound clients the session token and the current media id, which falls back to an empty
     * string without a player, and lets them force a state republish.
     */
    inner class PlaybackBinder : Binder() {
        val currentMediaId: String
            get() = player?.currentMediaItem?.mediaId ?: ""

        val sessionToken2: MediaSessionCompat.Token
            get() = mediaSession.sessionToken

        fun refreshPlaybackState() {
            updatePlaybackState()
        }
    }

    companion object {
        private const val AUDIO_ID: Int = 1337
        private const val ROOT_ID: String = "renhealth_root_id"
        private const val CHANNEL_ID: String = "renhealth_music"
        private const val SYSTEM_UID: Int = 1000
        private const val MEDIA_SIMULATOR_APK_PACKAGE_NAME: String = "com.google.android.mediasimulator"
        private const val ACTION_START_MUSIC: String = "action_start_music"
        private const val ACTION_RESUME: String = "action_resume"
        private const val ACTION_PAUSE: String = "action_pause"
        private const val ACTION_SEEK_TO: String = "action_seek_to"
        private const val ACTION_STOP: String = "action_stop"
        private const val EXTRA_PLAYLIST_AUDIO: String = "extra_playlist_audio"
        private const val EXTRA_SEEK_POSITION: String = "extra_seek_position"
        fun sendPauseIntent(context: Context) {
            context.startService(
                Intent(context, AudioServiceImpl::class.java).setAction(ACTION_PAUSE)
            )
        }

        fun sendResumeIntent(context: Context) {
            context.startService(
                Intent(context, AudioServiceImpl::class.java).setAction(ACTION_RESUME)
            )
        }

        /**
         * Each helper delivers an action through startService, which reaches onStartCommand; the
         * service need not be running beforehand.
         */
        fun sendSeekIntent(context: Context, seekPosition: Long?) {
            context.startService(
                Intent(context, AudioServiceImpl::class.java)
                    .setAction(ACTION_SEEK_TO)
                    .putExtra(EXTRA_SEEK_POSITION, seekPosition)
            )
        }

        fun sendStartMusicIntent(context: Context, audio: MediaContainer) {
            context.startService(
                Intent(context, AudioServiceImpl::class.java)
                    .setAction(ACTION_START_MUSIC)
                    .putExtra(EXTRA_PLAYLIST_AUDIO, audio)
            )
        }
    }
}

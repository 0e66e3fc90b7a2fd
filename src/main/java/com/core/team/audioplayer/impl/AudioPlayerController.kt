/*
 * Keeps one playlist and drives a bound playback service. startPlaylist stores the playlist and
 * binds. The connection is kept only when the binder's media id matches the playlist id, and then
 * a MediaControllerCompat is attached to the service session. State changes pass from
 * playbackCallback to onPlaybackStateChanged, which drops repeats, unbinds on STATE_NONE and
 * pushes play status, buffered position, position and formatted time to the progress listener.
 * Transport commands are sent to the service as intents.
 */
package com.core.team.audioplayer.impl

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media3.common.util.Util
import app.core.AudioController
import app.core.LocaleProvider
import app.core.MediaContainer
import java.util.Formatter

internal class AudioPlayerController(
    private val context: Context,
    localeProvider: LocaleProvider,
) : AudioController {

    private var currentPlaylist: MediaContainer? = null
    private var isBound = false
    private var lastPlaybackState: PlaybackStateCompat? = null
    private var mediaController: MediaControllerCompat? = null

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, binder: IBinder) {
            // The binder is cast to AudioServiceImpl.PlaybackBinder, so any other binder type
            // throws ClassCastException.
            val playbackBinder = binder.run { this as AudioServiceImpl.PlaybackBinder }
            val currentService = playbackBinder.currentMediaId
            // When the service reports an id other than the current playlist's, the connection is
            // released and isBound stays false.
            if (currentService != currentPlaylist?.id) {
                unbindService()
                return
            }
            isBound = true
            createController(playbackBinder)
            playbackBinder.refreshPlaybackState()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            mediaController?.unregisterCallback(playbackCallback)
            mediaController = null
        }
    }
    private val playbackCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // Null states are ignored.
            this@AudioPlayerController.onPlaybackStateChanged(state ?: return)
        }
    }
    /**
     * The arguments are (isPlaying, bufferedPosition, position, formatted position). The no-op
     * default drops updates until setProgressListener is called.
     */
    private var progressListener: (Boolean, Long, Long, String) -> Unit = { _, _, _, _ ->
    }

    /**
     * formatBuilder is shared by every formatTime call; getStringForTime clears it each time, so
     * 65000 ms gives "1:05" and 3725000 ms gives "1:02:05". The locale is fixed at construction.
     */
    private val formatBuilder = StringBuilder()
    private val formatter = Formatter(formatBuilder, localeProvider.getLocale())
    override val transportControls: AudioController.TransportControls =
        object : AudioController.TransportControls {
            // This only binds, creating the service if needed; playback is started by play().
            override fun startPlaylist(context: Context, playlistDetails: MediaContainer) {
                currentPlaylist = playlistDetails
                bindService(context)
            }

            override fun play() {
                val playlist = currentPlaylist ?: return
                // When unbound, play sends a start intent with the playlist and then binds; once
                // bound, it only resumes.
                if (!isBound) {
                    AudioServiceImpl.sendStartMusicIntent(context, playlist)
                    bindService(context)
                } else {
                    AudioServiceImpl.sendResumeIntent(context)
                }
            }

            override fun pause() {
                // Pause and seek are dropped until a matching connection has set isBound.
                if (isBound) {
                    AudioServiceImpl.sendPauseIntent(context)
                }
            }

            override fun seekTo(position: Long) {
                if (isBound) {
                    AudioServiceImpl.sendSeekIntent(context, position)
                }
            }
        }

    override fun setProgressListener(listener: (Boolean, Long, Long, String) -> Unit) {
        progressListener = listener
    }

    override fun formatTime(timeMs: Long): String = Util.getStringForTime(formatBuilder, formatter, timeMs)

    /**
     * The listener is replaced first, so no state update reaches the old listener while the
     * binding and controller are torn down.
     */
    override fun reset() {
        progressListener = { _, _, _, _ -> }
        unbindService()
        isBound = false
        mediaController?.unregisterCallback(playbackCallback)
        mediaController = null
        currentPlaylist = null
    }

    private fun bindService(context: Context) {
        val intent = Intent(context, AudioServiceImpl::class.java)
        // BIND_AUTO_CREATE creates the service when it is not running; the Boolean result is
        // ignored.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * If creation throws RemoteException, mediaController stays null and no state reaches the
     * listener.
     */
    private fun createController(binder: AudioServiceImpl.PlaybackBinder) {
        try {
            val mediaController = MediaControllerCompat(context, binder.sessionToken2)
            mediaController.registerCallback(playbackCallback)
            this.mediaController = mediaController
        } catch (e: RemoteException) {
            // The session is unavailable, so playback updates are not observed.
        }
    }

    /**
     * A null state counts as neither stopped nor playing.
     */
    private fun isStopped(state: PlaybackStateCompat?): Boolean = state?.state == PlaybackStateCompat.STATE_NONE

    private fun isPlaying(state: PlaybackStateCompat?): Boolean = state?.state == PlaybackStateCompat.STATE_PLAYING

    private fun onPlaybackStateChanged(playbackState: PlaybackStateCompat) {
        // Repeats are found by comparing toString() output; the first state is compared with
        // "null", so it always passes.
        if (lastPlaybackState.toString() == playbackState.toString()) return
        // A stopped service (STATE_NONE) is let go at once, so the next play() starts it again.
        if (isStopped(playbackState)) {
            unbindService()
            isBound = false
        }
        lastPlaybackState = playbackState
        // PLAYBACK_POSITION_UNKNOWN is reported as 0, so the listener and formatter never see -1.
        val position = if (playbackState.position != PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN) {
            playbackState.position
        } else 0L

        progressListener.invoke(
            isPlaying(playbackState),
            playbackState.bufferedPosition,
            position,
            formatTime(position)
        )
    }

    /**
     * This is shared by the id-mismatch path, STATE_NONE handling and reset. It leaves isBound
     * untouched, so those callers set it themselves.
     */
    private fun unbindService() {
        try {
            context.unbindService(serviceConnection)
        } catch (e: Throwable) {
            // The service may not be bound.
        }
    }
}

package app.core

import android.content.Context

/** Plays a meditation's audio through the audio service and reports its progress. */
interface AudioController {
    val transportControls: TransportControls

    /** [listener] gets (playing, buffered position, position, position as text). */
    fun setProgressListener(listener: (Boolean, Long, Long, String) -> Unit)

    fun formatTime(timeMs: Long): String

    /** Drops the listener and lets the service go. */
    fun reset()

    interface TransportControls {
        fun startPlaylist(context: Context, playlistDetails: MediaContainer)

        fun play()

        fun pause()

        fun seekTo(position: Long)
    }
}

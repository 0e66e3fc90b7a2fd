/*
 * Playback state for audio: raw Long positions and duration alongside preformatted text,
 * defaulting to zero and "00:00".
 */
package app.core

internal data class MeditationState constructor(
    val isAudioPlaying: Boolean = false,
    val bufferedPosition: Long = 0,
    val position: Long = 0,
    val positionText: String = "00:00",
    val playerUrl: String = "",
    val duration: Long = 0,
    val durationText: String = "00:00"
)

// The device's audio output, for ./run and the tests. Robolectric's track reports every frame it
// was handed as played at once, so a player reached the end of its file as soon as it started. As a
// device's speaker does, this shadow (robolectric.properties) plays the frames at the track's sample
// rate while the track plays: paused, nothing moves, and a flush starts the count again.
package stub.device

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioTrack

@Implements(AudioTrack::class)
class DeviceAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var played = 0L
    private var playingSince: Long? = null

    @Implementation
    override fun play() {
        super.play()
        if (playingSince == null) playingSince = SystemClock.uptimeMillis()
    }

    @Implementation
    protected fun pause() {
        played = frames()
        playingSince = null
        Shadow.directlyOn<Unit, AudioTrack>(track, AudioTrack::class.java, "pause")
    }

    @Implementation
    override fun flush() {
        super.flush()
        played = 0
        playingSince = playingSince?.let { SystemClock.uptimeMillis() }
    }

    @Implementation
    override fun getPlaybackHeadPosition(): Int = frames().toInt()

    /** The frames played so far: no more than the track was handed. */
    private fun frames(): Long {
        val since = playingSince ?: return played
        val playing = (SystemClock.uptimeMillis() - since) * track.sampleRate / 1000
        return minOf(super.getPlaybackHeadPosition().toLong(), played + playing)
    }
}

// The device's media sessions, for ./run and the tests: Robolectric keeps a session's metadata and
// playback state to itself, and a controller shows only what a test sets on it. As Android's
// session service does, these shadows (robolectric.properties) hand what a session publishes to
// every controller of its token: its metadata, playback state and activity, and the callbacks.
package stub.device

import android.app.PendingIntent
import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.annotation.Resetter
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession

/** What one session has published, and the controllers of its token. */
private class Published {
    var metadata: MediaMetadata? = null
    var state: PlaybackState? = null
    var activity: PendingIntent? = null
    val controllers = mutableListOf<ShadowMediaController>()
}

private val sessions = HashMap<MediaSession.Token, Published>()

private fun published(token: MediaSession.Token) = sessions.getOrPut(token) { Published() }

@Implements(MediaSession::class)
class DeviceMediaSession : ShadowMediaSession() {
    @RealObject
    private lateinit var session: MediaSession

    private val controllers get() = published(session.sessionToken).controllers.toList()

    @Implementation
    protected fun setMetadata(metadata: MediaMetadata?) {
        published(session.sessionToken).metadata = metadata
        controllers.forEach { it.setMetadata(metadata); it.executeOnMetadataChanged(metadata) }
    }

    @Implementation
    protected fun setPlaybackState(state: PlaybackState?) {
        published(session.sessionToken).state = state
        controllers.forEach { it.setPlaybackState(state); it.executeOnPlaybackStateChanged(state) }
    }

    @Implementation
    protected fun setSessionActivity(activity: PendingIntent?) {
        published(session.sessionToken).activity = activity
        controllers.forEach { it.setSessionActivity(activity) }
    }

    companion object {
        @JvmStatic
        @Resetter
        fun resetSessions() {
            sessions.clear()
            ShadowMediaSession.reset()
        }
    }
}

@Implements(MediaController::class)
class DeviceMediaController : ShadowMediaController() {
    @RealObject
    private lateinit var controller: MediaController

    @Implementation
    override fun __constructor__(context: Context, token: MediaSession.Token) {
        super.__constructor__(context, token)
        val published = published(token)
        published.controllers += Shadow.extract<ShadowMediaController>(controller)
        setMetadata(published.metadata)
        setPlaybackState(published.state)
        setSessionActivity(published.activity)
    }
}

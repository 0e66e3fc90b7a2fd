package app.core

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.GlobalScope

/** The other side's call messages ([TelemedSignalFlow]). */
interface SignallingSource {
    val stateFlow: Flow<RemoteEvent>

    fun events(): Flow<RemoteEvent> = stateFlow
}

/** Sends this side's call messages ([WebRtcCallMessenger]). */
interface Signaller {
    fun requestVisitors()

    fun setVisitors(visitors: List<String>?)

    fun sendVideoOffer(videoOfferMessage: VideoOfferRequestMessage)

    fun sendRtcProps(withVideo: Boolean, withAudio: Boolean)

    fun sendIceCandidate(requestMessage: IceCandidateRequest)

    fun cancelRtc()

    fun hangup()

    fun enter()

    fun setSessionId(id: String?)
}

/** The user's actions in the call, as [WebRtcCall] reads them. */
interface UserEventsSource {
    fun events(): Flow<UserAction>
}

/**
 * The call screen's user actions ([VideoCallViewModel]) handed to the call as [UserAction]s, kept
 * until the call reads them (the screen can act before the call collects). The microphone counts
 * as off until the screen switches it on with the audio permission.
 */
class UserEventsSourceImpl : UserEventsSource {
    private val actions = Channel<UserAction>(Channel.UNLIMITED)
    private var microphoneOn = false

    override fun events(): Flow<UserAction> = actions.receiveAsFlow()

    fun start() {
        actions.trySend(UserAction.Connect)
    }

    fun setVideoEnabled(enabled: Boolean) {
        actions.trySend(UserAction.VideoToggle(enabled))
    }

    fun setCameraMuted(isCameraMuted: Boolean) {
        actions.trySend(UserAction.VideoToggle(!isCameraMuted))
    }

    fun toggleMicrophone() {
        microphoneOn = !microphoneOn
        actions.trySend(UserAction.AudioToggle(microphoneOn))
    }

    fun release() {
        actions.trySend(UserAction.Hangup)
    }
}

/** Shares one collection of the hub's events among the call's collectors while any collects. */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
fun <T> Flow<T>.shareFlow(): Flow<T> = shareIn(GlobalScope, SharingStarted.WhileSubscribed())

/*
 * Declares the messages of a WebRTC call: what the peer connection reports (local ICE candidates
 * and SDP, remote video tracks, ICE state changes), what the user does, and the call's data-free
 * states.
 */
package app.core

import org.webrtc.CandidatePairChangeEvent
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription
import org.webrtc.VideoTrack

/** What the call's own peer connection reports to [WebRtcCall]. */
sealed class CallEvent : MarkerInterface {
    class LocalIceCandidate(val candidate: IceCandidate) : CallEvent()

    class CandidatePairChanged(val changeEvent: CandidatePairChangeEvent) : CallEvent()

    class LocalSdp(val sessionDescription: SessionDescription) : CallEvent()

    class RemoteTrack(val track: VideoTrack) : CallEvent()
}

/**
 * These ICE state events sit outside the class body yet still extend the sealed CallEvent, so a
 * when over it must handle them too.
 */
object IceConnectedEvent : CallEvent()

object IceDisconnectedEvent : CallEvent()

object IceFailedEvent : CallEvent()

object IceClosedEvent : CallEvent()

/** What the user does in the call. */
sealed class UserAction : MarkerInterface {
    object Connect : UserAction()

    object Hangup : UserAction()

    object SwitchCamera : UserAction()

    class AudioToggle(val enabled: Boolean) : UserAction()

    class VideoToggle(val enabled: Boolean) : UserAction()
}

object IdleCallState : CallState

object ConnectedCallState : CallState

object ActiveCallState : CallState

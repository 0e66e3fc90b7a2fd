package app.core

/** A call message from the other side, as [TelemedSignalFlow] reads it from the chat hub. */
sealed class RemoteEvent : MarkerInterface {
    val name: String get() = javaClass.simpleName

    /** The call's session began: its ICE servers and this side's session (connection) id. */
    class Enter(val iceServers: List<IceServerConfig>, val sessionId: String?) : RemoteEvent()

    /** The connections now in the call, as the hub answers [MessageType.GetVisitors]. */
    class ActiveVisitors(val visitors: List<String>) : RemoteEvent()

    class VideoAnswer(val sdp: String?) : RemoteEvent()

    /** The other side's media: camera and microphone present, and hidden or muted. */
    class RtcSendProps(
        val senderId: String?,
        val videoEnabled: Boolean,
        val videoMuted: Boolean,
        val audioEnabled: Boolean,
        val audioMuted: Boolean,
    ) : RemoteEvent()

    class NewIceCandidate(val sdpMid: String?, val sdpMLineIndex: Int?, val sdp: String?) : RemoteEvent()

    class Disconnect(val senderId: String?) : RemoteEvent()

    class Hangup(val senderId: String?) : RemoteEvent()

    class VideoOffer : RemoteEvent()

    class Offer : RemoteEvent()

    class RtcCancel : RemoteEvent()

    class GetVisitors : RemoteEvent()

    object Unknown : RemoteEvent()
}

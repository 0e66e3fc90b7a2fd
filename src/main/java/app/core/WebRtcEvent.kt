/*
 * Defines the closed set of events a WebRTC session reports, so a when over WebRtcEvent can cover
 * every case without else. Most events carry WebRTC objects or plain flags. ClosedEvent,
 * FailedEvent and ReconnectingEvent are singletons with no data.
 */
package app.core

import java.net.InetAddress
import org.webrtc.DataChannel
import org.webrtc.EglBase
import org.webrtc.PeerConnection
import org.webrtc.VideoTrack

public sealed class WebRtcEvent {
    public class EglContextEvent(
        public val eglContext: EglBase.Context,
    ) : WebRtcEvent()

    public class LocalVideoTrackEvent(
        public val videoTrack: VideoTrack,
    ) : WebRtcEvent()

    public class RemoteVideoTrackEvent(
        public val videoTrack: VideoTrack,
    ) : WebRtcEvent()

    /**
     * Both the peer connection and the address may be null.
     */
    public class PeerConnectionEvent(
        public val peerConnection: PeerConnection?,
        public val address: InetAddress?,
    ) : WebRtcEvent()

    public class DataChannelEvent(
        public val dataChannel: DataChannel,
    ) : WebRtcEvent()

    public class MediaStateEvent(
        public val enabled: Boolean,
        public val muted: Boolean,
    ) : WebRtcEvent()

    public object ClosedEvent : WebRtcEvent()

    public object FailedEvent : WebRtcEvent()

    public object ReconnectingEvent : WebRtcEvent()

    /**
     * Carries the same fields as PeerConnectionEvent, plus a relay flag.
     */
    public class PeerConnectionStateEvent(
        public val peerConnection: PeerConnection?,
        public val address: InetAddress?,
        public val relay: Boolean,
    ) : WebRtcEvent()
}

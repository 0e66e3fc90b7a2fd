/*
 * Provides WebRTC observer base classes whose every callback only writes one line under the given
 * tag. A subclass overrides just the callbacks it acts on, and the rest keep logging.
 */
package app.core

import org.webrtc.CandidatePairChangeEvent
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/** A peer connection observer that logs each callback under [tag]; the call overrides what it handles. */
open class PeerConnectionObserver(private val tag: String) : PeerConnection.Observer {
    /**
     * An override drops this log line unless it calls super.
     */
    override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState) {
        Logger2.tag(tag).log("ICE connection: $newState")
    }

    /**
     * Only the fact is logged; the candidate itself is neither logged nor passed on.
     */
    override fun onIceCandidate(candidate: IceCandidate) {
        Logger2.tag(tag).log("ICE candidate")
    }

    override fun onAddTrack(receiver: RtpReceiver, mediaStreams: Array<out MediaStream>) {
        Logger2.tag(tag).log("Track added")
    }

    /**
     * The event is nullable in this signature and the body never reads it, so a null event just
     * logs.
     */
    override fun onSelectedCandidatePairChanged(event: CandidatePairChangeEvent?) {
        Logger2.tag(tag).log("Candidate pair changed")
    }

    override fun onSignalingChange(newState: PeerConnection.SignalingState) {
        Logger2.tag(tag).log("Signaling: $newState")
    }

    override fun onIceConnectionReceivingChange(receiving: Boolean) {
        Logger2.tag(tag).log("ICE receiving: $receiving")
    }

    override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState) {
        Logger2.tag(tag).log("ICE gathering: $newState")
    }

    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>) {
        Logger2.tag(tag).log("ICE candidates removed")
    }

    override fun onAddStream(stream: MediaStream) {
        Logger2.tag(tag).log("Stream added")
    }

    override fun onRemoveStream(stream: MediaStream) {
        Logger2.tag(tag).log("Stream removed")
    }

    override fun onDataChannel(dataChannel: DataChannel) {
        Logger2.tag(tag).log("Data channel")
    }

    /**
     * Only logs; no new offer is made here.
     */
    override fun onRenegotiationNeeded() {
        Logger2.tag(tag).log("Renegotiation needed")
    }
}

/** A session description observer that logs each result under [tag]. */
open class SdpObserverAdapter(private val tag: String) : SdpObserver {
    /**
     * The created description is dropped after logging, so a caller that needs it must override
     * this.
     */
    override fun onCreateSuccess(sessionDescription: SessionDescription) {
        Logger2.tag(tag).log("SDP created")
    }

    override fun onSetSuccess() {
        Logger2.tag(tag).log("SDP set")
    }

    /**
     * The failure text goes into the log line, and nothing else reacts to the failure here.
     */
    override fun onCreateFailure(error: String) {
        Logger2.tag(tag).log("SDP create failed: $error")
    }

    override fun onSetFailure(error: String) {
        Logger2.tag(tag).log("SDP set failed: $error")
    }
}

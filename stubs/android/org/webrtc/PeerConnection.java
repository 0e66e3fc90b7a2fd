// Stand-in for WebRTC (org.webrtc, Google's libwebrtc for Android), a device and media engine no registry here serves:
// a peer connection that carries no media. Its offers and answers are SDP text naming the local
// stream's tracks; once both descriptions are set, ICE connects on one loopback host candidate,
// the remote side's video (when its description has one) arrives as a track, and the data channels
// open. Callbacks come on one "signaling thread", as the engine's do; close() sends none.
package org.webrtc;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PeerConnection {
    static final ExecutorService SIGNALING_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "webrtc-signaling");
        thread.setDaemon(true);
        return thread;
    });

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum KeyType { RSA, ECDSA }

    public interface Observer {
        default void onIceConnectionChange(IceConnectionState newState) {
        }

        default void onIceCandidate(IceCandidate candidate) {
        }

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }

        default void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        }

        void onSignalingChange(SignalingState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            List<String> urls = new ArrayList<>();
            urls.add(url);
            return new Builder(urls);
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public KeyType keyType = KeyType.ECDSA;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<DataChannel> dataChannels = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final IceCandidate localCandidate = new IceCandidate("0", 0,
        "candidate:1 1 udp 2122260223 " + InetAddress.getLoopbackAddress().getHostAddress() + " 50000 typ host");
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private IceConnectionState iceState = IceConnectionState.NEW;
    private volatile boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(label);
        synchronized (this) {
            dataChannels.add(channel);
        }
        return channel;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        SIGNALING_THREAD.execute(() -> sdpObserver.onCreateSuccess(
            new SessionDescription(SessionDescription.Type.OFFER, sdp())));
    }

    /**
     * Ignores constraints and never calls onCreateFailure, unlike the library, which fails an
     * answer made while no remote offer is set.
     */
    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        SIGNALING_THREAD.execute(() -> sdpObserver.onCreateSuccess(
            new SessionDescription(SessionDescription.Type.ANSWER, sdp())));
    }

    /**
     * Accepts any description without parsing it and never calls onSignalingChange; the library
     * rejects malformed SDP through onSetFailure and reports each signaling state. Here one
     * loopback candidate is announced in place of ICE gathering.
     */
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        SIGNALING_THREAD.execute(() -> {
            if (closed) return;
            localDescription = description;
            sdpObserver.onSetSuccess();
            observer.onIceCandidate(localCandidate);
            connectWhenReady();
        });
    }

    /**
     * Accepts any text unparsed, so a malformed SDP still succeeds here.
     */
    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        SIGNALING_THREAD.execute(() -> {
            if (closed) return;
            remoteDescription = description;
            sdpObserver.onSetSuccess();
            connectWhenReady();
        });
    }

    /**
     * Stores the candidate without checking it; only the first one stored is used, as the remote
     * end of the selected pair.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        synchronized (this) {
            remoteCandidates.add(candidate);
        }
        return true;
    }

    public boolean addStream(MediaStream stream) {
        synchronized (this) {
            return localStreams.add(stream);
        }
    }

    public void removeStream(MediaStream stream) {
        synchronized (this) {
            localStreams.remove(stream);
        }
    }

    /** Counts of zero packets; the pair is nominated once ICE has connected, on a wifi candidate. */
    public void getStats(RTCStatsCollectorCallback callback) {
        // Fixed figures whatever the network: zero packets and a wifi local candidate, unlike the
        // library's measured counters.
        SIGNALING_THREAD.execute(() -> {
            long now = System.currentTimeMillis() * 1000;
            boolean connected = iceState == IceConnectionState.CONNECTED;
            Map<String, RTCStats> stats = new HashMap<>();
            Map<String, Object> pair = new HashMap<>();
            pair.put("nominated", connected);
            pair.put("state", connected ? "succeeded" : "in-progress");
            pair.put("writable", connected);
            pair.put("localCandidateId", "L1");
            stats.put("CP1", new RTCStats(now, "candidate-pair", "CP1", pair));
            Map<String, Object> local = new HashMap<>();
            local.put("networkType", "wifi");
            stats.put("L1", new RTCStats(now, "local-candidate", "L1", local));
            for (String kind : new String[]{"audio", "video"}) {
                Map<String, Object> in = new HashMap<>();
                in.put("mediaType", kind);
                in.put("packetsLost", 0);
                in.put("packetsReceived", 0);
                stats.put("IN-" + kind, new RTCStats(now, "inbound-rtp", "IN-" + kind, in));
                Map<String, Object> out = new HashMap<>();
                out.put("mediaType", kind);
                out.put("packetsSent", 0);
                stats.put("OUT-" + kind, new RTCStats(now, "outbound-rtp", "OUT-" + kind, out));
            }
            callback.onStatsDelivered(new RTCStatsReport(now, stats));
        });
    }

    public void close() {
        closed = true;
        List<DataChannel> channels;
        synchronized (this) {
            channels = new ArrayList<>(dataChannels);
        }
        for (DataChannel channel : channels) {
            channel.close();
        }
    }

    /**
     * Only closes; the library's dispose also removes and disposes the added local streams and
     * frees the native connection.
     */
    public void dispose() {
        close();
    }

    /**
     * Connects at once, with no connectivity check, as soon as both descriptions are set, and only
     * the first time: the CONNECTED guard makes a later description change nothing. Remote audio
     * never arrives as a track, unlike in the library.
     */
    private void connectWhenReady() {
        if (localDescription == null || remoteDescription == null || iceState == IceConnectionState.CONNECTED) return;
        iceState = IceConnectionState.CHECKING;
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        IceCandidate remote;
        synchronized (this) {
            remote = remoteCandidates.isEmpty() ? localCandidate : remoteCandidates.get(0);
        }
        observer.onSelectedCandidatePairChanged(new CandidatePairChangeEvent(localCandidate, remote));
        iceState = IceConnectionState.CONNECTED;
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        if (remoteDescription.description != null && remoteDescription.description.contains("m=video")) {
            MediaStream remoteStream = new MediaStream("remote");
            VideoTrack track = new VideoTrack("remote-video");
            remoteStream.addTrack(track);
            observer.onAddTrack(new RtpReceiver(track), new MediaStream[]{remoteStream});
        }
        List<DataChannel> channels;
        synchronized (this) {
            channels = new ArrayList<>(dataChannels);
        }
        for (DataChannel channel : channels) {
            channel.setState(DataChannel.State.OPEN);
        }
    }

    private String sdp() {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- 0 2 IN IP4 0.0.0.0\r\ns=-\r\nt=0 0\r\n");
        synchronized (this) {
            for (MediaStream stream : localStreams) {
                for (AudioTrack track : stream.audioTracks) {
                    sdp.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=msid:").append(stream.getId()).append(' ').append(track.id()).append("\r\n");
                }
                for (VideoTrack track : stream.videoTracks) {
                    sdp.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=msid:").append(stream.getId()).append(' ').append(track.id()).append("\r\n");
                }
            }
        }
        return sdp.toString();
    }
}

/*
 * Runs one video call over WebRTC: it builds the media engine and local camera and microphone
 * tracks, then drives a peer connection from signalling messages, user actions and its own
 * connection callbacks. All three input streams are merged and handled one at a time by a single
 * coroutine on the main dispatcher, so the handlers share the mutable connection fields without
 * other coordination. WebRTC callbacks only post events into that stream, and the handlers publish
 * results to the UI through eventStream. The usual order is connect, enter, receive visitors,
 * offer, answer and ICE exchange. Any hangup or cancel tears everything down for good.
 */
package app.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import org.webrtc.AudioTrack
import org.webrtc.Camera1Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.CandidatePairChangeEvent
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import org.webrtc.audio.JavaAudioDeviceModule
import org.webrtc.voiceengine.WebRtcAudioUtils
import app.core.Logger2.LoggerInstance.tag

/**
 * Owns the whole call; the signaller sends outgoing messages, while the two sources supply
 * incoming signalling and user input.
 */
class WebRtcCall(
    context: Context,
    private val signallingSource: SignallingSource,
    private val userEventsSource: UserEventsSource,
    private val signaller: Signaller,
) {

    private val appContext = context

    /**
     * Coarse call phase, written by the handlers and never read within this class.
     */
    private var callState: CallState = IdleCallState
    
    /**
     * Each collector first gets the local video track, if a camera was found, and the EGL context,
     * then live state events. stateEvents keeps no replay, so events emitted before a collector
     * subscribes are lost to it.
     */
    fun eventStream(): Flow<WebRtcEvent> = merge(stateEvents, flow {
        localVideoTrack?.let { track ->
            emit(WebRtcEvent.LocalVideoTrackEvent(track))
        }
        emit(WebRtcEvent.EglContextEvent(eglBase.eglBaseContext))
    })
    
    /**
     * With DROP_OLDEST, emit never suspends: once 10 events are buffered for a slow collector, the
     * oldest is discarded.
     */
    private val stateEvents = MutableSharedFlow<WebRtcEvent>(
        extraBufferCapacity = 10,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    
    /**
     * Bridge from WebRTC callback threads to the main-thread collector. The callbacks use tryEmit,
     * which fails and drops the event if 10 are already waiting.
     */
    private val internalEvents = MutableSharedFlow<MarkerInterface>(
        extraBufferCapacity = 10,
        onBufferOverflow = BufferOverflow.SUSPEND,
    )
    
    /**
     * The shared EGL context is used by the codec factories, the capture helper and renderers that
     * receive it through eventStream.
     */
    private val eglBase = EglBase.create()

    /**
     * True when the camera was usable at construction. setLocalVideoEnabled flips it from false to
     * true at most once, to add video and renegotiate. appContext must be set before this line,
     * because hasCameraPermission reads it.
     */
    private val videoStarted = AtomicBoolean(hasCameraPermission())
    
    /**
     * Once set, later ICE closed or failed events stop early instead of reporting or rebuilding
     * the connection.
     */
    private val hungUp = AtomicBoolean()

    /**
     * Collected from Enter messages and reused by every connection that createPeerConnection
     * builds, including rebuilds after ICE failure.
     */
    private val iceServers = ArrayList<PeerConnection.IceServer>()
    
    private val iceServerStore = IceAddressTracker()
    
    /**
     * SupervisorJob keeps a failed child from cancelling the scope. closeConnection cancels the
     * scope, which ends event collection.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private val peerConnectionFactory: PeerConnectionFactory

    private val cameraCapturer: CameraVideoCapturer?

    private val localVideoTrack: VideoTrack?

    private val localAudioTrack: AudioTrack

    /**
     * Recreated by every addLocalStream call, and attached to the current connection.
     */
    private var localStream: MediaStream? = null

    private val offerConstraints: MediaConstraints

    /**
     * Null before visitors arrive and after closeConnection. Every use goes through ?. so calls
     * made then do nothing.
     */
    private var peerConnection: PeerConnection? = null

    private var remoteVideoTrack: VideoTrack? = null

    private var videoSource: VideoSource? = null

    private var surfaceTextureHelper: SurfaceTextureHelper? = null
    
    init {

        // Initialization has to come before the factory builder. The field trial turns on H264
        // High Profile.
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions
                .builder(context)
                .setEnableInternalTracer(true)
                .setFieldTrials("WebRTC-H264HighProfile/Enabled/")
                .createInitializationOptions()
        )

        // The two flags turn on the Intel VP8 encoder and H264 High Profile.
        val videoEncoderFactory = DefaultVideoEncoderFactory(
            eglBase.eglBaseContext,
            true,
            true,
        )

        val videoDecoderFactory = DefaultVideoDecoderFactory(eglBase.eglBaseContext)

        val audioDeviceModule = JavaAudioDeviceModule
            .builder(context)
            .setUseHardwareNoiseSuppressor(false)
            .setUseHardwareAcousticEchoCanceler(false)
            .createAudioDeviceModule()

        peerConnectionFactory = PeerConnectionFactory
            .builder()
            .setOptions(PeerConnectionFactory.Options())
            .setAudioDeviceModule(audioDeviceModule)
            .setVideoEncoderFactory(videoEncoderFactory)
            .setVideoDecoderFactory(videoDecoderFactory)
            .createPeerConnectionFactory()

        // Both values are null when no camera capturer could be created, which disables every
        // video path.
        val (capturer, videoTrack) = createCapturerAndTrack(peerConnectionFactory)

        WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true)

        val audioTrack = peerConnectionFactory.createAudioTrack(
            "ARDAMSa0",
            peerConnectionFactory.createAudioSource(MediaConstraints()),
        )

        cameraCapturer = capturer
        localVideoTrack = videoTrack
        localAudioTrack = audioTrack

        // The offer asks to receive audio and video even when no local video track is attached.
        offerConstraints = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
        }

        // This runs last so that every field is assigned before any handler can read it.
        startEventCollection()
    }

    /**
     * Stops and restarts capture at 1024x720 and 30 fps. The calls do nothing when there is no
     * camera.
     */
    fun restartCapturer() {
        tag("WebRtcCall").log("Restarting capturer")
        cameraCapturer?.stopCapture()
        cameraCapturer?.startCapture(1024, 720, 30)
    }

    fun setLocalAudioEnabled(enabled: Boolean) {
        tag("WebRtcCall").log("Audio track enables set to $enabled")
        localAudioTrack.setEnabled(enabled)
        sendCallProperties()
    }

    fun setLocalVideoEnabled(enabled: Boolean) {
        // When the track is null, the log shows "null track" instead of the flag.
        tag("WebRtcCall").log("Video track enables set to ${localVideoTrack?.let { enabled } ?: "null track"}")

        // Without a camera track, video cannot be toggled and no properties are sent.
        val videoTrack = localVideoTrack ?: return
        videoTrack.setEnabled(enabled)

        // If the user is trying to enable the video.
        if (enabled && videoStarted.compareAndSet(false, true)) {
            // Add video track to stream
            addLocalStream()
            // Re negotiate
            createOffer()
            // The capturer is restarted only on this first enable, after the stream holding video
            // has been attached and a new offer started.
            restartCapturer()
        }

        sendCallProperties()
    }

    fun connectSignaller() {
        signaller.enter()
    }

    /**
     * Events are handled one after another in arrival order. A suspending handler holds up the
     * ones behind it.
     */
    private fun startEventCollection() = scope.launch {
        combineInputs().collect {
            when (it) {
                is RemoteEvent -> handleRemoteEvent(event = it)
                is CallEvent -> handleCallEvent(event = it)
                is UserAction -> handleUserAction(event = it)
            }
        }
    }

    private fun combineInputs(): Flow<MarkerInterface> =
        merge(signallingSource.events(), internalEvents, userEventsSource.events())

    private fun switchCamera() {
        tag("WebRtcCall").log("Switching camera")
        cameraCapturer?.switchCamera(null)
    }

    /**
     * With no connection yet, only the pending request is cancelled. Otherwise the connection is
     * closed, the signaller is told to hang up, and a not-connected state event follows.
     */
    private suspend fun hangup() {
        callState = DisconnectingCallState(DisconnectingCallState.Reason.Timeout)

        hungUp.set(true)

        if (peerConnection == null) {
            signaller.cancelRtc()
            closeConnection()
            return
        }

        tag("WebRtcCall").log("Hanging up")
        closeConnection()
        signaller.hangup()

        stateEvents.emit(WebRtcEvent.PeerConnectionStateEvent(peerConnection, iceServerStore.selectedAddress, false))
    }

    /**
     * The flags come from the current enabled state of the local tracks. A missing video track
     * counts as disabled.
     */
    fun sendCallProperties() {
        val isHidden = isLocalVideoEnabled().not()
        val isMuted = isLocalAudioEnabled().not()
        tag("VideoChat").log("Sending rct props. isHidden=$isHidden, isMuted=$isMuted")
        signaller.sendRtcProps(isHidden.not(), isMuted.not())
    }

    private fun isLocalAudioEnabled(): Boolean = localAudioTrack.enabled()

    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            appContext,
            Manifest.permission.CAMERA,
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun isLocalVideoEnabled(): Boolean = localVideoTrack?.enabled() ?: false

    /**
     * Each call appends to iceServers, and earlier entries stay. A config with null urls becomes a
     * server with an empty URL list.
     */
    private fun addIceServers(servers: List<IceServerConfig>) {
        tag("WebRtcCall").log("Received ice servers")
        iceServerStore.setIceServers(iceServers = servers)

        val processedServers = servers.map {
            PeerConnection.IceServer.builder(it.urls.orEmpty())
                .setUsername(it.username)
                .setPassword(it.password)
                .createIceServer()
        }

        iceServers.addAll(processedServers)
    }

    private suspend fun handleRemoteEvent(event: RemoteEvent) {
        tag("WebRtcCall").log("On remote event: ${event.name}")
        when (event) {
            is RemoteEvent.Enter -> {
                callState = ConnectedCallState

                signaller.setSessionId(event.sessionId.orEmpty())
                addIceServers(event.iceServers)
                signaller.requestVisitors()
            }
            is RemoteEvent.ActiveVisitors -> {
                // The call's other connections build a fresh connection and this side's own offer,
                // which goes out to them once created.
                createPeerConnection()
                addLocalStream()
                createOffer()

                // Published after the offer has been requested. The offer itself reaches the
                // signaller later, through CallEvent.LocalSdp.
                stateEvents.emit(WebRtcEvent.PeerConnectionEvent(peerConnection, iceServerStore.selectedAddress))
                signaller.setVisitors(event.visitors)
            }
            is RemoteEvent.VideoAnswer -> {
                // A null sdp is skipped, but the local properties are still sent.
                event.sdp?.let {
                    tag("WebRtcCall").log("Received sdp answer")
                    peerConnection?.setRemoteDescription(
                        SdpObserverAdapter(tag = "localSetRemote"),
                        SessionDescription(SessionDescription.Type.ANSWER, it),
                    )
                }

                sendCallProperties()
            }
            is RemoteEvent.RtcSendProps -> {
                // Media counts as on only if it is enabled and not muted. For example,
                // videoEnabled=true with videoMuted=true gives false.
                val isVideoEnabled = event.videoEnabled && event.videoMuted.not()
                val isAudioEnabled = event.audioEnabled && event.audioMuted.not()
                stateEvents.emit(WebRtcEvent.MediaStateEvent(isVideoEnabled, isAudioEnabled))
            }
            is RemoteEvent.NewIceCandidate -> {
                tag("WebRtcCall").log("Received ice candidate")
                // Missing fields become an empty mid or sdp and an m-line index of -1.
                val candidate = IceCandidate(
                    event.sdpMid.orEmpty(),
                    event.sdpMLineIndex ?: -1,
                    event.sdp.orEmpty(),
                )

                peerConnection?.addIceCandidate(candidate)
            }
            is RemoteEvent.Hangup -> {
                // hungUp is set before closing, so ICE events that are still handled return early.
                // Unlike RtcCancel, this also tells the signaller to hang up and reports failure,
                // not closure.
                callState = DisconnectingCallState(DisconnectingCallState.Reason.Dismissed)

                hungUp.set(true)
                closeConnection()
                signaller.hangup()
                stateEvents.emit(WebRtcEvent.FailedEvent)
            }
            is RemoteEvent.RtcCancel -> {
                callState = DisconnectingCallState(DisconnectingCallState.Reason.Dismissed)

                hungUp.set(true)
                closeConnection()
                stateEvents.emit(WebRtcEvent.ClosedEvent)
            }
            else -> {
            }
        }
    }

    private suspend fun handleCallEvent(event: CallEvent) {
        when (event) {
            is CallEvent.LocalIceCandidate -> {
                val iceCandidate = event.candidate
                signaller.sendIceCandidate(
                    IceCandidateRequest(
                        iceCandidate.sdp,
                        iceCandidate.sdpMid,
                        iceCandidate.sdpMLineIndex,
                    ),
                )
            }
            // The remote track may arrive before ICE connects. It is published again once the
            // connection is up.
            IceConnectedEvent -> {
                remoteVideoTrack?.let {
                    handleRemoteVideoTrack(it)
                }
            }
            is CallEvent.CandidatePairChanged -> iceServerStore.onCandidatePairChanged(candidatePairEvent = event.changeEvent)
            is CallEvent.LocalSdp -> {
                // The offer is applied locally and sent at the same point, without waiting for the
                // set to succeed.
                peerConnection?.setLocalDescription(
                    SdpObserverAdapter(tag = "WebRtcCall-SetLocalSdp"),
                    event.sessionDescription,
                )

                signaller.sendVideoOffer(
                    VideoOfferRequestMessage(type = MessageType.Offer.type, sdp = event.sessionDescription.description),
                )

                stateEvents.emit(WebRtcEvent.ReconnectingEvent)
                callState = ActiveCallState
            }
            is CallEvent.RemoteTrack -> {
                handleRemoteVideoTrack(event.track)
            }
            // An expected close after a hangup is ignored. Otherwise the call is marked pending
            // and a not-connected state is published.
            IceClosedEvent -> {
                if (hungUp.get()) {
                    return
                }

                callState = DisconnectingCallState(DisconnectingCallState.Reason.Pending)

                stateEvents.emit(WebRtcEvent.PeerConnectionStateEvent(peerConnection, iceServerStore.selectedAddress, false))
            }
            IceDisconnectedEvent -> {
                callState = DisconnectingCallState(DisconnectingCallState.Reason.Completed)

                stateEvents.emit(WebRtcEvent.PeerConnectionStateEvent(peerConnection, iceServerStore.selectedAddress, false))
            }
            IceFailedEvent -> {
                // The flag is true unless hung up, and that matches the cases where a rebuild
                // follows below.
                stateEvents.emit(WebRtcEvent.PeerConnectionStateEvent(peerConnection, iceServerStore.selectedAddress, !hungUp.get()))

                if (hungUp.get()) {
                    return
                }

                callState = DisconnectingCallState(DisconnectingCallState.Reason.Failed)
                callState = ConnectedCallState
                // The failed connection gives up the local stream and is disposed. A fresh
                // connection is then built from the same iceServers, the stream is attached again,
                // and a new offer is started.
                peerConnection?.let { failed ->
                    localStream?.let(failed::removeStream)
                    failed.dispose()
                }
                createPeerConnection()
                addLocalStream()
                createOffer()
            }
        }
    }

    /**
     * The track is kept so IceConnectedEvent can publish it again. Local properties are sent each
     * time so the far side learns the current state.
     */
    private suspend fun handleRemoteVideoTrack(track: VideoTrack) {
        tag("WebRtcCall").log("Remote video track received")
        remoteVideoTrack = track
        stateEvents.emit(WebRtcEvent.RemoteVideoTrackEvent(track))

        sendCallProperties()
    }

    private suspend fun handleUserAction(event: UserAction) {
        when (event) {
            UserAction.Connect -> connectSignaller()
            UserAction.Hangup -> hangup()
            UserAction.SwitchCamera -> switchCamera()
            is UserAction.AudioToggle -> setLocalAudioEnabled(enabled = event.enabled)
            is UserAction.VideoToggle -> setLocalVideoEnabled(event.enabled)
        }
    }

    /**
     * Capture starts as soon as the track exists, at 1024x720 and 30 fps. videoSource and
     * surfaceTextureHelper are stored so closeConnection can dispose them.
     */
    private fun createCapturerAndTrack(factory: PeerConnectionFactory): Pair<CameraVideoCapturer?, VideoTrack?> {
        val capturer = createCameraCapturer() ?: return null to null

        val videoSource = factory.createVideoSource(capturer.isScreencast).also { this.videoSource = it }
        capturer.initialize(
            SurfaceTextureHelper.create("CaptureThread", eglBase.eglBaseContext).also { surfaceTextureHelper = it },
            appContext,
            videoSource.capturerObserver,
        )

        val videoTrack = factory.createVideoTrack("ARDAMSv0", videoSource)
        capturer.startCapture(1024, 720, 30)

        return capturer to videoTrack
    }

    /**
     * The first pass takes the first front-facing camera that yields a capturer. Only if none
     * does, the second pass tries the other cameras. It returns null when there is no usable
     * camera.
     */
    private fun createCameraCapturer(): CameraVideoCapturer? {
        val enumerator = Camera1Enumerator(false)
        val deviceNames = enumerator.deviceNames

        deviceNames.forEach { deviceName ->
            if (enumerator.isFrontFacing(deviceName)) {
                tag("WebRtcCall").log("Creating front facing camera capturer.")
                val videoCapturer = enumerator.createCapturer(deviceName, null)
                if (videoCapturer != null) {
                    return videoCapturer
                }
            }
        }

        deviceNames.forEach { deviceName ->
            if (enumerator.isFrontFacing(deviceName).not()) {
                tag("WebRtcCall").log("Creating other camera capturer.")
                val videoCapturer = enumerator.createCapturer(deviceName, null)

                if (videoCapturer != null) {
                    return videoCapturer
                }
            }
        }

        return null
    }

    private suspend fun createPeerConnection() {
        tag("WebRtcCall").log("Creating peer connection")
        // TCP candidates are turned off, media is bundled onto one transport with RTCP
        // multiplexed, gathering continues after connection, and certificates use ECDSA.
        val rtcConfig = PeerConnection.RTCConfiguration(iceServers).apply {
            tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED
            bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
            rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE
            continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
            keyType = PeerConnection.KeyType.ECDSA
        }

        val observer = object : PeerConnectionObserver(tag = "WebRtcCall-PeerConObs") {
            override fun onIceConnectionChange(iceConnectionState: PeerConnection.IceConnectionState) {
                super.onIceConnectionChange(iceConnectionState)
                // NEW, CHECKING and COMPLETED send no event, so only CONNECTED publishes the
                // remote track again.
                when (iceConnectionState) {
                    PeerConnection.IceConnectionState.CONNECTED -> IceConnectedEvent
                    PeerConnection.IceConnectionState.DISCONNECTED -> IceDisconnectedEvent
                    PeerConnection.IceConnectionState.FAILED -> IceFailedEvent
                    PeerConnection.IceConnectionState.CLOSED -> IceClosedEvent
                    PeerConnection.IceConnectionState.NEW -> null
                    PeerConnection.IceConnectionState.COMPLETED -> null
                    PeerConnection.IceConnectionState.CHECKING -> null
                }?.let { internalEvents.tryEmit(it) }
            }

            override fun onIceCandidate(iceCandidate: IceCandidate) {
                super.onIceCandidate(iceCandidate)
                internalEvents.tryEmit(CallEvent.LocalIceCandidate(iceCandidate))
            }

            override fun onAddTrack(rtpReceiver: RtpReceiver, mediaStreams: Array<out MediaStream>) {
                super.onAddTrack(rtpReceiver, mediaStreams)
                // Only the first video track of the first stream is used. Audio-only additions are
                // ignored.
                val videoTrack = mediaStreams.firstOrNull()?.videoTracks?.firstOrNull() ?: return
                internalEvents.tryEmit(CallEvent.RemoteTrack(videoTrack))
            }

            override fun onSelectedCandidatePairChanged(event: CandidatePairChangeEvent?) {
                super.onSelectedCandidatePairChanged(event)
                if (event == null) return
                internalEvents.tryEmit(CallEvent.CandidatePairChanged(event))
            }
        }

        // If creation returns null, peerConnection becomes null and later calls on it do nothing.
        val peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, observer)
        peerConnection?.createDataChannel("SPEED_DATA_CHANNEL", DataChannel.Init())
            ?.let { channel ->
                stateEvents.emit(WebRtcEvent.DataChannelEvent(channel))
            }

        this.peerConnection = peerConnection
    }

    private fun createOffer() {
        tag("WebRtcCall").log("Creating sdp offer")
        peerConnection?.createOffer(
            object : SdpObserverAdapter(tag = "WebRtcCall-CreateSdp") {
                override fun onCreateSuccess(sessionDescription: SessionDescription) {
                    super.onCreateSuccess(sessionDescription)
                    internalEvents.tryEmit(
                        CallEvent.LocalSdp(sessionDescription),
                    )
                }
            },
            offerConstraints,
        )
    }

    /**
     * The connection is closed before its stream and capture resources are freed. Because the
     * factory is disposed, the EGL context released and the scope cancelled, this instance cannot
     * start another call afterwards.
     */
    private fun closeConnection() {
        peerConnection?.close()
        peerConnection = null

        localStream?.dispose()
        localStream = null

        cameraCapturer?.stopCapture()
        cameraCapturer?.dispose()
        videoSource?.dispose()
        surfaceTextureHelper?.dispose()
        peerConnectionFactory.dispose()
        eglBase.release()

        iceServerStore.clearAddress()

        scope.cancel()

        callState = SingletonModule.INSTANCE
    }

    /**
     * The previous stream is removed from the current connection first, so it never carries two
     * local streams. Video is added only if camera permission is granted at this moment.
     */
    private fun addLocalStream() {
        tag("WebRtcCall").log("Initializing local stream")
        localStream?.let {
            peerConnection?.removeStream(it)
        }

        localStream = peerConnectionFactory.createLocalMediaStream("ARDAMS").apply {
            addTrack(localAudioTrack)

            if (hasCameraPermission()) {
                localVideoTrack?.let(::addTrack)
            }
        }

        peerConnection?.addStream(localStream)
    }

}

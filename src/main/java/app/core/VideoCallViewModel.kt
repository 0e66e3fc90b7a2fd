/*
 * Drives a WebRTC call screen. It builds a signalling session and, on first use, a WebRtcCall with
 * remote metric logging, then turns that call's event stream into MutableStateFlow fields that the
 * UI reads through getters. selectInitialAudioOutput must be called to pick the starting route and
 * begin observing call events. User actions such as microphone, camera, video toggles and
 * permission results go to userEventsSource and mostly raise overlayState. Audio routing lives in
 * audioOutput and audioRouteJob, with a once-per-second poll that drops Bluetooth back to the
 * phone.
 */
package app.core

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.isActive
import org.webrtc.EglBase
import org.webrtc.VideoTrack
import retrofit2.Retrofit

/**
 * Created through Factory with the fragment's Params as the assisted argument; every other
 * dependency comes from injection.
 */
class VideoCallViewModel @AssistedInject constructor(
    @ApplicationContext context: Context,
    signallingSource: SignallingSource,
    chatRepository: ChatRepository4,
    webRtcSignallerFactory: SessionFactory,
    private val connectivityProvider: ConnectivityProvider,
    private val hostManager: HostManager,
    private val accountKmpRepository: AccountRepository,
    private val userEventsSource: UserEventsSourceImpl,
    private val authInteractor: AuthInteractor,
    private val retrofit: Retrofit,
    @Assisted private val initParams: TelemedVideoChatFragment.Params,
    private val systemMessageProvider: SystemMessageProvider,
    private val resourcesProvider: ResourcesProvider,
    private val headsetInteractor: HeadsetInteractor,
    private val contextProvider: DispatcherProvider,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>
) : BaseCallViewModel(launchStarter, analyticsProvider, router, exceptionHandlers) {

    // Guards the call timer so it starts only once
    private val startedFlag = AtomicBoolean()
    /**
     * Current route; the Bluetooth poll reads it so that it only falls back while Bluetooth is
     * still the chosen output.
     */
    private var audioOutput = AudioOutput.PHONE
    /**
     * Holds at most one running route poll; the previous one is cancelled before any new route
     * takes effect.
     */
    private var audioRouteJob: Job? = null
    /**
     * Built during construction from the chat cookie and ids, before callManager exists, since
     * createCallManager reads it.
     */
    private val webRtcSignaller = webRtcSignallerFactory.createSession(
        cookieString = chatRepository.getCookie(),
        chatId = initParams.chatId,
        telemedChatId = initParams.telemedConsultationId
    )
    /**
     * Lazy, so the WebRtcCall is only built on the first getCallManager call, after every
     * constructor property it reads has been set.
     */
    @get:JvmName("lazyCallManager")
    private val callManager by lazy { createCallManager(context, signallingSource, this) }
    /**
     * Gives the remote logger viewModelScope as its scope.
     */
    private val scopeProvider = object : ScopeProvider {
        override fun getScope(): CoroutineScope = viewModelScope
    }
    /**
     * Reads the connection state on every call and converts it with asUiState, so the logger gets
     * the current network type rather than a snapshot.
     */
    private val networkSource = object : MobileNetworkSource {
        override fun getNetworkType(): NetworkType2 =
            connectivityProvider.getConnectionState().asUiState()
    }
    /**
     * Seconds since the timer started; null until runCallTimer first publishes 0.
     */
    private val callTimerState = MutableStateFlow<Int?>(null)
    private val relayState = MutableStateFlow(false)
    /**
     * Enabled and muted from the latest MediaStateEvent; null before one arrives.
     */
    private val mediaStreamsState = MutableStateFlow<Pair<Boolean, Boolean>?>(null)
    private val cameraBlockedState = MutableStateFlow(false)
    private val remoteStatusState = MutableStateFlow<VideoTrack?>(null)
    private val localStatusState = MutableStateFlow<VideoTrack?>(null)
    private val eglContextState = MutableStateFlow<EglBase.Context?>(null)
    /**
     * First is whether video is on; second is true except after disableVideo, which sets false to
     * false.
     */
    private val videoEnabledState = MutableStateFlow<Pair<Boolean, Boolean>?>(null)
    private val videoPermissionState = MutableStateFlow(false)

    private val connectingState = MutableStateFlow(true)
    private val overlayState = MutableStateFlow(false)
    private val speakerOnState = MutableStateFlow(false)
    private val phoneOnState = MutableStateFlow(false)
    private val bluetoothOnState = MutableStateFlow(false)
    /**
     * First is whether availability is shown, second the headset connection as read when the value
     * was set; nothing refreshes it on its own.
     */
    private val bluetoothAvailableState = MutableStateFlow(false to headsetInteractor.isBluetoothConnected())
    /**
     * The user's video choice, seeded from the call type; disableVideo leaves it as is so
     * resumeVideo can restore it.
     */
    private var videoCall = initParams.callType == CallType.VIDEO

    /**
     * Bluetooth wins, then video calls use the speaker and voice calls the earpiece; for example,
     * an audio call with no headset goes to PHONE. Event observation begins here, so each call of
     * this method starts another collector.
     */
    override fun selectInitialAudioOutput() {
        when {
            headsetInteractor.isBluetoothConnected() -> setAudioOutput(AudioOutput.BLUETOOTH)
            initParams.callType == CallType.VIDEO -> setAudioOutput(AudioOutput.SPEAKER)
            else -> setAudioOutput(AudioOutput.PHONE)
        }
        observeWebRtcStates()
    }

    /**
     * setAudioOutput never clears the other routes' flags, so the dismiss methods are the only way
     * these flags go back to false.
     */
    override fun dismissBluetoothOutput() {
        bluetoothOnState.value = false
    }

    override fun dismissPhoneOutput() {
        phoneOnState.value = false
    }

    override fun dismissSpeakerOutput() {
        speakerOnState.value = false
    }

    /**
     * Hides availability while still recording the current headset connection in the second value.
     */
    override fun setBluetoothUnavailable() {
        bluetoothAvailableState.value = false to headsetInteractor.isBluetoothConnected()
    }

    /**
     * Records the choice, publishes it with true as the second value and forwards it to the call's
     * user events.
     */
    fun setVideoEnabled(enabled: Boolean) {
        videoCall = enabled
        videoEnabledState.value = enabled to true
        userEventsSource.setVideoEnabled(enabled)
    }

    override fun hideOverlay() {
        overlayState.value = false
    }

    fun observeWebRtcStates() {
        launchSafely {
            // flowOn moves only the upstream event production to the IO dispatcher; onStart and
            // collect run in the launching coroutine, so userEventsSource.start runs before the
            // first event is handled. catch logs upstream errors and ends the stream without
            // rethrowing.
            getCallManager().eventStream()
                .flowOn(contextProvider.io())
                .onStart { userEventsSource.start() }
                .catch { Logger2.error(it) }
                .collect { event ->
                    when (event) {
                        is WebRtcEvent.EglContextEvent -> getEglContextState().value = event.eglContext
                        is WebRtcEvent.LocalVideoTrackEvent -> {
                            // Once the local track exists, the current video choice is pushed
                            // again so the track and the UI match it.
                            getLocalStatusState().value = event.videoTrack
                            setVideoEnabled(videoCall)
                        }
                        is WebRtcEvent.RemoteVideoTrackEvent -> getRemoteStatusState().value = event.videoTrack
                        is WebRtcEvent.MediaStateEvent ->
                            getMediaStreamsState().value = event.enabled to event.muted
                        is WebRtcEvent.PeerConnectionStateEvent -> getRelayState().value = event.relay
                        // The first ReconnectingEvent starts the timer; later ones are ignored
                        // because compareAndSet succeeds only once.
                        WebRtcEvent.ReconnectingEvent -> {
                            if (startedFlag.compareAndSet(false, true)) {
                                runCallTimer()
                            }
                        }
                        // Both failure and close show the camera-blocked state until
                        // hideCameraBlocked clears it.
                        WebRtcEvent.FailedEvent, WebRtcEvent.ClosedEvent -> getCameraBlockedState().value = true
                        else -> Unit
                    }
                }
        }.onError { Logger2.warn(it, "Failed to observe webrtc states") }.start()
    }

    /**
     * Turns video off without touching videoCall.
     */
    override fun disableVideo() {
        videoEnabledState.value = false to false
        userEventsSource.setVideoEnabled(false)
    }

    /**
     * Restores the choice saved in videoCall; for example, after disableVideo on a video call this
     * publishes true to true again.
     */
    override fun resumeVideo() {
        videoEnabledState.value = videoCall to true
        userEventsSource.setVideoEnabled(videoCall)
    }

    fun getCallManager(): WebRtcCall = callManager

    /**
     * The getters hand out the mutable flows themselves, so callers can both read and write them.
     */
    override fun getConnectingState(): MutableStateFlow<Boolean> = connectingState

    override fun getEglContextState(): MutableStateFlow<EglBase.Context?> = eglContextState

    override fun getMediaStreamsState(): MutableStateFlow<Pair<Boolean, Boolean>?> = mediaStreamsState

    override fun getCallTimerState(): MutableStateFlow<Int?> = callTimerState

    override fun getCameraBlockedState(): MutableStateFlow<Boolean> = cameraBlockedState

    override fun getVideoEnabledState(): MutableStateFlow<Pair<Boolean, Boolean>?> = videoEnabledState

    override fun getVideoPermissionState(): MutableStateFlow<Boolean> = videoPermissionState

    override fun getBluetoothAvailableState(): MutableStateFlow<Pair<Boolean, Boolean>> = bluetoothAvailableState

    override fun getRelayState(): MutableStateFlow<Boolean> = relayState

    override fun getOverlayState(): MutableStateFlow<Boolean> = overlayState

    override fun getLocalStatusState(): MutableStateFlow<VideoTrack?> = localStatusState

    override fun getRemoteStatusState(): MutableStateFlow<VideoTrack?> = remoteStatusState

    override fun getPhoneOnState(): MutableStateFlow<Boolean> = phoneOnState

    override fun getBluetoothOnState(): MutableStateFlow<Boolean> = bluetoothOnState

    override fun getSpeakerOnState(): MutableStateFlow<Boolean> = speakerOnState

    /**
     * Ends the connecting state; nothing here sets it back to true.
     */
    override fun markConnected() {
        connectingState.value = false
    }

    /**
     * Publishes 0 at once, 1 after a second, 2 after two, and so on until the launched coroutine
     * is cancelled; the count is seconds only as closely as delay keeps time.
     */
    fun runCallTimer() {
        launchSafely {
            var time = 0
            while (isActive) {
                getCallTimerState().value = time++
                delay(1000L)
            }
        }.start()
    }

    override fun showBluetoothAvailable() {
        bluetoothAvailableState.value = true to headsetInteractor.isBluetoothConnected()
    }

    /**
     * The when is exhaustive, so a new NetworkType constant will not compile until it is mapped
     * here.
     */
    fun NetworkType.asUiState(): NetworkType2 = when (this) {
        NetworkType.Network2G -> NetworkType2.Network2G
        NetworkType.Network3G -> NetworkType2.Network3G
        NetworkType.Network4G -> NetworkType2.Network4G
        NetworkType.Network5G -> NetworkType2.Network5G
        NetworkType.NetworkOther -> NetworkType2.NetworkOther
    }

    /**
     * The route is recorded first so that a running Bluetooth poll sees the change.
     */
    override fun setAudioOutput(audioOutput: AudioOutput) {
        this.audioOutput = audioOutput
        when (audioOutput) {
            AudioOutput.SPEAKER -> {
                // Speaker and phone stop any Bluetooth poll, since they need no disconnect watch.
                audioRouteJob?.cancel()
                audioRouteJob = null
                speakerOnState.value = true
            }
            AudioOutput.PHONE -> {
                audioRouteJob?.cancel()
                audioRouteJob = null
                phoneOnState.value = true
            }
            // On a tick where the headset is gone, the poll calls setAudioOutput(PHONE), which
            // cancels this very job; the audioOutput check keeps a stale tick from overriding a
            // newer choice.
            AudioOutput.BLUETOOTH -> {
                bluetoothOnState.value = true
                audioRouteJob?.cancel()
                // Falls back to the phone earpiece once the headset disconnects
                audioRouteJob = tickerFlow(Duration.ofSeconds(1))
                    .onEach {
                        if (!headsetInteractor.isBluetoothConnected() && this.audioOutput == AudioOutput.BLUETOOTH) {
                            setAudioOutput(AudioOutput.PHONE)
                        }
                    }
                    .launchIn(viewModelScope)
            }
        }
    }

    /**
     * The overlay is shown after every microphone or camera action.
     */
    override fun toggleMicrophone() {
        userEventsSource.toggleMicrophone()
        overlayState.value = true
    }

    override fun setCameraMuted(isCameraMuted: Boolean) {
        userEventsSource.setCameraMuted(isCameraMuted)
        overlayState.value = true
    }

    /**
     * A grant only raises the permission flag; a denial turns video off through setVideoEnabled,
     * which also sets videoCall to false.
     */
    override fun onVideoPermissionChanged(videoGranted: Boolean) {
        if (videoGranted) {
            videoPermissionState.value = true
        } else {
            setVideoEnabled(false)
        }
        overlayState.value = true
    }

    override fun hideCameraBlocked() {
        cameraBlockedState.value = false
    }

    override fun hideVideoPermission() {
        videoPermissionState.value = false
    }

    /**
     * Only NotGranted shows the message; video stays on only for Granted, so any other result
     * turns it off.
     */
    override fun handleVideoPermissionResult(videoPermissionResult: VideoPermissionResult) {
        if (videoPermissionResult == VideoPermissionResult.NotGranted) {
            systemMessageProvider.show(
                resourcesProvider.getString(VideoCallStrings.telemed_video_permission)
            )
        }
        setVideoEnabled(videoPermissionResult == VideoPermissionResult.Granted)
    }

    /**
     * Releases user events before the base cleanup; the stop event is logged only while the user
     * is still logged in.
     */
    override fun onCleared() {
        userEventsSource.release()
        if (!authInteractor.isLoggedOut()) {
            analyticsProvider.logEvent(AnalyticsEvent.VoipStop)
        }
        super.onCleared()
    }

    /**
     * Every resume shows the overlay again.
     */
    override fun onResume(owner: LifecycleOwner) {
        overlayState.value = true
    }

    /**
     * The ViewModel is built through this factory, which supplies Params at runtime.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted params: TelemedVideoChatFragment.Params): VideoCallViewModel
    }

    companion object {
        /**
         * Uses with(viewModel) to reach the ViewModel's private members, and runs from the lazy
         * delegate, so all of them are already set. Missing user or consultation ids become empty
         * strings, and both service URLs are built from hosts read at creation time.
         */
        private fun createCallManager(
            context: Context,
            signallingSource: SignallingSource,
            viewModel: VideoCallViewModel
        ): WebRtcCall = with(viewModel) {
            WebRtcCall(
                context = context,
                signallingSource = signallingSource,
                userEventsSource = userEventsSource,
                signaller = webRtcSignaller
            ).attachRemoteLogging(
                params = BuduLoggerParams(
                    userId = accountKmpRepository.getUserId().orEmpty(),
                    appName = "Medvia",
                    appVersion = "2.102.1",
                    consultationId = initParams.telemedConsultationId.orEmpty(),
                    retrofit = retrofit,
                    videoConfManagerServiceUrl = "${hostManager.getApiHost()}/videoconfmanager/v2/metric/counter",
                    saitamaUrl = "${hostManager.getMediaHost()}/saitama",
                    scopeProvider = scopeProvider,
                    mobileNetworkSource = networkSource
                )
            )
        }
    }
}

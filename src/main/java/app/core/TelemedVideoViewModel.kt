package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import org.webrtc.EglBase
import org.webrtc.VideoTrack

/** Where the call's sound goes. */
enum class AudioOutput {
    SPEAKER,
    PHONE,
    BLUETOOTH,
}

/** The call screen's view model ([VideoCallViewModel]) under the names the abstract members below map. */
typealias BaseCallViewModel = TelemedVideoViewModel

/**
 * The video call screen's view model, as [TelemedVideoChatFragment] reads it: its states and
 * one-shot events (a true flag, reset by the matching on…Handled) over the call's states below.
 */
abstract class TelemedVideoViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers), DefaultLifecycleObserver {

    enum class VideoPermissionResult { Granted, NotGranted, Error }

    private var cameraMuted = false

    abstract fun selectInitialAudioOutput()
    abstract fun dismissBluetoothOutput()
    abstract fun dismissPhoneOutput()
    abstract fun dismissSpeakerOutput()
    abstract fun setBluetoothUnavailable()
    abstract fun showBluetoothAvailable()
    abstract fun hideOverlay()
    abstract fun disableVideo()
    abstract fun resumeVideo()
    abstract fun markConnected()
    abstract fun setAudioOutput(audioOutput: AudioOutput)
    abstract fun toggleMicrophone()
    abstract fun setCameraMuted(isCameraMuted: Boolean)
    abstract fun onVideoPermissionChanged(videoGranted: Boolean)
    abstract fun hideCameraBlocked()
    abstract fun hideVideoPermission()
    abstract fun handleVideoPermissionResult(videoPermissionResult: VideoPermissionResult)
    abstract fun getConnectingState(): MutableStateFlow<Boolean>
    abstract fun getEglContextState(): MutableStateFlow<EglBase.Context?>
    abstract fun getMediaStreamsState(): MutableStateFlow<Pair<Boolean, Boolean>?>
    abstract fun getCallTimerState(): MutableStateFlow<Int?>
    abstract fun getCameraBlockedState(): MutableStateFlow<Boolean>
    abstract fun getVideoEnabledState(): MutableStateFlow<Pair<Boolean, Boolean>?>
    abstract fun getVideoPermissionState(): MutableStateFlow<Boolean>
    abstract fun getBluetoothAvailableState(): MutableStateFlow<Pair<Boolean, Boolean>>
    abstract fun getRelayState(): MutableStateFlow<Boolean>
    abstract fun getOverlayState(): MutableStateFlow<Boolean>
    abstract fun getLocalStatusState(): MutableStateFlow<VideoTrack?>
    abstract fun getRemoteStatusState(): MutableStateFlow<VideoTrack?>
    abstract fun getPhoneOnState(): MutableStateFlow<Boolean>
    abstract fun getBluetoothOnState(): MutableStateFlow<Boolean>
    abstract fun getSpeakerOnState(): MutableStateFlow<Boolean>

    /** The call's seconds since it became active. */
    val callTime: Flow<Int> get() = getCallTimerState().filterNotNull()

    /** A connection change after the start: true while the call reconnects, false once it failed. */
    val connectionIssue: Flow<Boolean> get() = getRelayState().drop(1)
    val remoteVideoTrack: Flow<VideoTrack> get() = getRemoteStatusState().filterNotNull()
    val localVideoTrack: Flow<VideoTrack> get() = getLocalStatusState().filterNotNull()
    val eglContext: Flow<EglBase.Context> get() = getEglContextState().filterNotNull()

    /** True until the screen starts the call ([onCallStarting]). */
    val startCallEvent: Flow<Boolean> get() = getConnectingState()

    /** Whether the audio output dialog shows, and whether a Bluetooth headset is connected. */
    val audioOutputDialogState: Flow<Pair<Boolean, Boolean>> get() = getBluetoothAvailableState()

    /** Whether video is on, and whether the user chose it (false once the screen paused it). */
    val videoState: Flow<Pair<Boolean, Boolean>> get() = getVideoEnabledState().filterNotNull()

    /** The doctor's video and audio: whether each is on. */
    val mediaWarningState: Flow<Pair<Boolean, Boolean>> get() = getMediaStreamsState().filterNotNull()

    /** The call ended (closed or failed). */
    val dismissEvent: Flow<Boolean> get() = getCameraBlockedState()
    val cameraPermissionEvent: Flow<Boolean> get() = getVideoPermissionState()
    val showControlsEvent: Flow<Boolean> get() = getOverlayState()
    val speakerRouteEvent: Flow<Boolean> get() = getSpeakerOnState()
    val phoneRouteEvent: Flow<Boolean> get() = getPhoneOnState()
    val bluetoothRouteEvent: Flow<Boolean> get() = getBluetoothOnState()

    fun onCallStarting() = markConnected()
    fun onAudioPermissionGranted() = selectInitialAudioOutput()
    fun onScreenPaused() = disableVideo()
    fun onScreenResumed() = resumeVideo()
    fun onSelectAudioClicked() = showBluetoothAvailable()
    fun onAudioOutputDialogDismissed() = setBluetoothUnavailable()
    fun onSwitchAudioOutput(audioOutput: AudioOutput?) {
        audioOutput?.let(::setAudioOutput)
    }
    fun onVideoSwitched(enabled: Boolean) = onVideoPermissionChanged(enabled)
    fun onMicSwitched(enabled: Boolean) = toggleMicrophone()
    fun onMuteClicked() {
        cameraMuted = !cameraMuted
        setCameraMuted(cameraMuted)
    }
    fun onVideoPermissionResult(result: VideoPermissionResult) = handleVideoPermissionResult(result)
    fun onDismissHandled() = hideCameraBlocked()
    fun onCameraPermissionHandled() = hideVideoPermission()
    fun onShowControlsHandled() = hideOverlay()
    fun onSpeakerRouteHandled() = dismissSpeakerOutput()
    fun onPhoneRouteHandled() = dismissPhoneOutput()
    fun onBluetoothRouteHandled() = dismissBluetoothOutput()
}

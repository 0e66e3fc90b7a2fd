/*
 * Runs the screen of a video consultation call: it draws local and remote WebRTC video, shows the
 * call time and media or connection warnings, and routes call audio between earpiece, speaker and
 * Bluetooth. The view model drives it: state streams collected in observeViewModel feed render
 * methods, and one-off events trigger permission requests, audio routing or dismissal, most of
 * them acknowledged back through an on...Handled call. A few fields of its own (video flag,
 * picture-in-picture flag, proximity state, auto-hide job) are read by updateVideoLayout and the
 * control methods. Earpiece routing arms the proximity sensor and wake lock; the other routes and
 * onDestroyView release them, and onDestroyView also resets the audio mode. Full-screen and
 * picture-in-picture are switched from outside through setFullscreenMode.
 */
package app.core

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.setMargins
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.core.team.chatdata.api.model.request.TelemedDataRequest
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.webrtc.EglBase
import org.webrtc.RendererCommon
import org.webrtc.VideoTrack

class TelemedVideoChatFragment : BaseFragment2(LayoutIds.fragment_telemed_video_chat) {

    /**
     * Binds lazily against requireView, so it may only be touched while the view exists, between
     * onViewCreated and onDestroyView.
     */
    private val binding: FragmentTelemedVideoChatBinding by viewBinding {
        FragmentTelemedVideoChatBinding.bind(it.requireView())
    }
    private val sessionInfo: Params by initParamsLazy()
    @Inject
    lateinit var viewModelFactory: VideoCallViewModel.Factory
    /**
     * Declared as TelemedVideoViewModel but built as a VideoCallViewModel by the injected factory
     * from sessionInfo, so viewModelFactory must already be injected (onAttach) before the first
     * access.
     */
    private val viewModel: TelemedVideoViewModel by viewModels<VideoCallViewModel> {
        FragmentViewModelFactory(this) { viewModelFactory.create(sessionInfo) }
    }
    /**
     * Unsynchronized lazy values, read only from main-thread callbacks; the first access calls
     * requireContext, so it must happen while the fragment is attached.
     */
    private val audioManager by lazy(LazyThreadSafetyMode.NONE) { AudioManagerProvider.from(requireContext()) }
    private val sensorManager: SensorManager? by lazy(LazyThreadSafetyMode.NONE) { AudioManagerProvider.sensorManager(requireContext()) }
    /**
     * Null when no PowerManager is available, so every use goes through a safe call.
     */
    private val proximityWakeLock: PowerManager.WakeLock? by lazy(LazyThreadSafetyMode.NONE) {
        (context?.getSystemService(Context.POWER_SERVICE) as? PowerManager)
            ?.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "Telecare:call-proximity")
    }

    /**
     * Mirrors the video flag last received from mediaWarningState; updateVideoLayout reads it to
     * choose between video and avatar.
     */
    private var isVideoEnabled = true
    /**
     * Last proximity reading, kept so the wake lock changes only on a near/far transition.
     */
    private var proximityNear = false
    /**
     * True while the call is shown small (setFullscreenMode(false)); onResume and
     * updateVideoControls check it.
     */
    private var isPipMode = false

    // Turns the screen off while the phone is held near the ear
    private val proximityListener = object : SensorEventListener {
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

        // Ignores null events and events from sensors other than proximity.
        override fun onSensorChanged(event: SensorEvent?) {
            event ?: return
            val sensorEvent = event.sensor ?: return
            if (sensorEvent.type == Sensor.TYPE_PROXIMITY) {
                // The threshold is the smaller of the sensor's range and 3: with a range of 5,
                // readings below 3 count as near; with a range of 1, a reading of 0 is near and 1
                // is far.
                val near = event.values[0] < minOf(sensorEvent.maximumRange, 3f)
                if (near != proximityNear) {
                    proximityNear = near
                    if (proximityNear)
                        // Acquired with a ten-minute timeout so it lapses on its own; on moving
                        // away it is released only if held, with the flag that keeps the screen
                        // off until the sensor no longer reports near.
                        proximityWakeLock?.acquire(10 * 60 * 1000L /*10 minutes*/)
                    else
                        proximityWakeLock?.takeIf(PowerManager.WakeLock::isHeld)
                            ?.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY)
                }
            }
        }
    }

    /**
     * At most one pending auto-hide of the call controls; every scheduler cancels the previous job
     * before starting a new one.
     */
    private var hideControlsJob: Job? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so viewModelFactory is set before any lifecycle
        // code can reach the view model.
        DoctorChatComponent.create(
            DependencyLocator.scopeOf(this).get(DoctorChatDependencies::class.java) as DoctorChatDependencies
        ).inject(this)
        super.onAttach(context)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Ties the view model to the view's lifecycle rather than the fragment's; the observer is
        // removed again in onDestroyView.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        viewLifecycleOwner.lifecycle.removeObserver(viewModel)
        // This undoes what the call set up: the proximity lock, the audio route and
        // MODE_IN_COMMUNICATION.
        releaseSensorAndWakeLock()
        // From Android S the route is set as a communication device; older versions drive
        // Bluetooth SCO directly, so teardown takes the matching branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            audioManager.clearCommunicationDevice()
        } else {
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
        }
        audioManager.mode = AudioManager.MODE_NORMAL
        super.onDestroyView()
    }

    override fun onPause() {
        // Restores the normal system bars while paused; onResume applies the call styling again
        // only in full-screen mode.
        viewModel.onScreenPaused()
        SystemBarsHelper.resetBars(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onScreenResumed()
        if (!isPipMode) configureSystemBars()
        ActivityStopHandler.handle(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()

        // Doctor data may be absent, in which case the name is left empty.
        binding.doctorName.text = sessionInfo.doctorPresentationModel?.fullName

        // The avatar goes into both views; updateVideoLayout decides which one is visible for the
        // current mode.
        sessionInfo.doctorPresentationModel?.avatarUrl?.let { loadAvatar(binding.draggableAvatar, it); loadAvatar(binding.doctorAvatar, it) }

        observeViewModel()
    }

    private fun observeViewModel() {
        // Each state stream feeds one render method, so the screen follows the latest value.
        collectOnStart(viewModel.callTime, ::setCallTime)
        collectOnStart(viewModel.connectionIssue, ::showConnectionIssue)
        collectOnStart(viewModel.remoteVideoTrack, ::onRemoteVideoTrack)
        collectOnStart(viewModel.localVideoTrack, ::onLocalVideoTrack)
        collectOnStart(viewModel.eglContext, ::onEglContext)

        // The call start asks for the microphone permission before audio is enabled; this event is
        // not acknowledged back.
        collectEvents(viewModel.startCallEvent) { startCallWithPermission() }
        // Pair destructuring: the dialog is shown only while the flag is true; the second value
        // decides whether the Bluetooth option is offered.
        collectOnStart(viewModel.audioOutputDialogState) { (showDialog, bluetoothHeadsetEnabled) ->
            if (showDialog) {
                onAudioOutputDialogRequested(bluetoothHeadsetEnabled)
            }
        }
        collectOnStart(viewModel.videoState) { (videoEnabled, isUserIntentCall) ->
            updateVideoControls(videoEnabled, isUserIntentCall)
        }
        collectOnStart(viewModel.mediaWarningState) { (videoEnabled, audioEnabled) ->
            updateMediaWarning(videoEnabled, audioEnabled)
        }
        // Each one-off event performs its side effect and then reports it handled, so it is not
        // repeated.
        collectEvents(viewModel.dismissEvent) {
            notifyParentDismiss()
            viewModel.onDismissHandled()
        }
        collectEvents(viewModel.cameraPermissionEvent) {
            checkCameraPermission()
            viewModel.onCameraPermissionHandled()
        }
        collectEvents(viewModel.showControlsEvent) {
            scheduleHideControls()
            viewModel.onShowControlsHandled()
        }
        collectEvents(viewModel.speakerRouteEvent) {
            routeAudioToSpeaker()
            viewModel.onSpeakerRouteHandled()
        }
        collectEvents(viewModel.phoneRouteEvent) {
            routeAudioToPhone()
            viewModel.onPhoneRouteHandled()
        }
        collectEvents(viewModel.bluetoothRouteEvent) {
            routeAudioToBluetooth()
            viewModel.onBluetoothRouteHandled()
        }
    }

    /**
     * Dismissing the dialog restarts the auto-hide timer that onSelectAudioClicked cancelled, and
     * tells the view model the dialog is gone.
     */
    private fun onAudioOutputDialogRequested(bluetoothHeadsetEnabled: Boolean) {
        AudioOutputDialog(
            onSwitchAudioOutput = viewModel::onSwitchAudioOutput,
            showSwitchAudio = bluetoothHeadsetEnabled,
        ) {
            scheduleHideControls()
            viewModel.onAudioOutputDialogDismissed()
        }.show(requireActivity().supportFragmentManager, null)
    }

    /**
     * The mic switch listener is set here, before observeViewModel runs, so later programmatic
     * isChecked changes also reach viewModel.onMicSwitched.
     */
    private fun setupClickListeners() = with(binding) {
        chatButton.setOnClickListener { onChatButtonClicked(it) }
        selectAudioButton.setOnClickListener { onSelectAudioClicked(it) }
        // Uses the stored listener so updateVideoControls can detach and reattach the same
        // instance.
        videoSwitch.setOnCheckedChangeListener(videoSwitchListener)
        micSwitch.setOnCheckedChangeListener { buttonView, isChecked -> onMicSwitchChanged(buttonView, isChecked) }
        muteButton.setOnClickListener { onMuteClicked(it) }
        endCallButton.setOnClickListener { onDismissClicked(it) }
    }

    private val videoSwitchListener = CompoundButton.OnCheckedChangeListener { buttonView, isSelected ->
        onVideoToggled(buttonView, isSelected)
    }

    /**
     * Registered as a field initializer, which satisfies the rule that result launchers be
     * registered before the fragment is created. Granting does the same steps as
     * startCallWithPermission; denying closes the call and shows a toast.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            binding.micSwitch.isChecked = true
            viewModel.onAudioPermissionGranted()
        } else {
            notifyParentDismiss()
            Toast.makeText(requireContext(), getString(CommonStringIds.telemed_video_and_audio_permission), Toast.LENGTH_LONG).show()
        }
    }

    private fun onVideoToggled(buttonView: CompoundButton, isSelected: Boolean) {
        viewModel.onVideoSwitched(isSelected)
    }

    private fun onMicSwitchChanged(buttonView: CompoundButton, isSelected: Boolean) {
        viewModel.onMicSwitched(isSelected)
    }

    private fun onMuteClicked(view: View) {
        viewModel.onMuteClicked()
    }

    /**
     * The listener is removed first so a second tap cannot ask the parent to close the call again.
     */
    private fun onDismissClicked(view: View) {
        binding.endCallButton.setOnClickListener(null)
        notifyParentDismiss()
    }

    /**
     * Opening the chat moves the call into the small picture-in-picture layout.
     */
    private fun onChatButtonClicked(view: View) {
        (parentFragment as? CallHostFragment)?.openChat()
        setFullscreenMode(false)
    }

    private fun onSelectAudioClicked(view: View) {
        // Stops the controls from hiding while the audio output dialog is being requested.
        hideControlsJob?.cancel()
        viewModel.onSelectAudioClicked()
    }

    /**
     * Releasing before init lets the surfaces be set up again for a new EGL context. The local
     * preview is drawn on top and mirrored; the remote video is fitted by aspect ratio and not
     * mirrored. An IllegalStateException only gets logged, and the other surface is still set up.
     */
    private fun onEglContext(eglContext: EglBase.Context) {
        try {
            binding.localSurfaceView.release()
            binding.localSurfaceView.init(eglContext, null)
            binding.localSurfaceView.setZOrderMediaOverlay(true)
            binding.localSurfaceView.setZOrderOnTop(true)
            binding.localSurfaceView.setMirror(true)
        } catch (e: IllegalStateException) {
            Logger.debug("localSurfaceView was already initialized")
        }

        try {
            binding.remoteSurfaceView.release()
            binding.remoteSurfaceView.init(eglContext, null)
            binding.remoteSurfaceView.setZOrderMediaOverlay(true)
            binding.remoteSurfaceView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
            binding.remoteSurfaceView.setMirror(false)
        } catch (e: IllegalStateException) {
            Logger.debug("remoteSurfaceView was already initialized")
        }
    }

    private fun startCallWithPermission() {
        // Audio starts only after the permission check: if already granted, the communication
        // mode, mic switch and view model are set at once, otherwise the launcher handles the
        // answer.
        viewModel.onCallStarting()
        val context = requireContext()
        val audioPermission = Manifest.permission.RECORD_AUDIO
        if (PermissionUtils.hasPermission(context, audioPermission)) {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            // Setting the switch fires its listener when the value changes, which also reports the
            // mic state to the view model.
            binding.micSwitch.isChecked = true
            viewModel.onAudioPermissionGranted()
        } else {
            permissionLauncher.launch(audioPermission)
        }
    }

    private fun checkCameraPermission() {
        // Runs in the view's lifecycle scope, so the request is cancelled if the view is
        // destroyed. A thrown exception is logged and reported as Error; any result other than
        // Granted is reported as NotGranted.
        viewLifecycleOwner.lifecycleScope.launch {
            val permissionResult = runCatching {
                PermissionRequestFragment.requestPermissionsFromFragment(
                    fragment = this@TelemedVideoChatFragment,
                    requestCode = 876,
                    permissions = arrayOf(Manifest.permission.CAMERA)
                )
            }
                .getOrElse {
                    Logger.error(it)
                    viewModel.onVideoPermissionResult(TelemedVideoViewModel.VideoPermissionResult.Error)
                    return@launch
                }
            val result = if (permissionResult is PermissionResult.Granted) {
                TelemedVideoViewModel.VideoPermissionResult.Granted
            } else {
                TelemedVideoViewModel.VideoPermissionResult.NotGranted
            }
            viewModel.onVideoPermissionResult(result)
        }
    }

    /**
     * Does nothing when the parent is not a CallHostFragment.
     */
    private fun notifyParentDismiss() {
        (parentFragment as? CallHostFragment)?.closeCall()
    }

    private fun onLocalVideoTrack(track: VideoTrack) {
        try {
            track.addSink(binding.localSurfaceView)
        } catch (e: Exception) {
            Logger.exception(e, "Failed to show local video")
        }
    }

    private fun onRemoteVideoTrack(track: VideoTrack) {
        try {
            // The old frame is cleared first so a new remote track does not start over a stale
            // image.
            binding.remoteSurfaceView.clearImage()
            track.addSink(binding.remoteSurfaceView)
        } catch (e: Exception) {
            Logger.exception(e, "Failed to show remote video")
        }
    }

    /**
     * Also stores the video flag and refreshes the layout, then picks one warning in priority
     * order: both off, video off, audio off. For video off and audio on, the hidden-video text
     * with the no-video icon is shown; with both on, the text is emptied and the label hidden.
     */
    private fun updateMediaWarning(isVideoEnabled: Boolean, isAudioEnabled: Boolean) {
        this.isVideoEnabled = isVideoEnabled
        updateVideoLayout()

        binding.warningText.isVisible = true

        when {
            !isVideoEnabled && !isAudioEnabled -> {
                binding.warningText.text = getString(R.string.telemed_warning_hidden_and_mute)
                binding.warningText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call_warning, 0, 0, 0)
            }
            !isVideoEnabled -> {
                binding.warningText.text = getString(R.string.telemed_warning_hidden)
                binding.warningText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call_warning_no_video, 0, 0, 0)
            }
            !isAudioEnabled -> {
                binding.warningText.text = getString(R.string.telemed_warning_mute)
                binding.warningText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call_warning_no_mic, 0, 0, 0)
            }
            else -> {
                binding.warningText.text = ""
                binding.warningText.isGone = true
            }
        }
    }

    /**
     * Splits seconds into two zero-padded parts: 125 gives "02" and "05", 754 gives 12 and "34".
     * Minutes are not wrapped into hours, so 3725 gives 62 and "05"; formattedMinutes is typed Any
     * because it is either a String or an Int.
     */
    private fun setCallTime(seconds: Int) {
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        val formattedSeconds = if (remainingSeconds < 10) "0$remainingSeconds" else remainingSeconds.toString()
        val formattedMinutes: Any = if (minutes < 10) "0$minutes" else minutes

        binding.callTimeText.text = resources.getString(R.string.telemed_call_time, formattedMinutes, formattedSeconds)
    }

    /**
     * Android S API. When no available device has the requested type, such as no Bluetooth headset
     * connected, the route is left unchanged.
     */
    private fun selectCommunicationDevice(deviceType: Int) {
        val device = audioManager.availableCommunicationDevices
            .firstOrNull { it.type == deviceType } ?: return
        audioManager.setCommunicationDevice(device)
    }

    private fun updateVideoControls(videoEnabled: Boolean, isUserIntentCall: Boolean) {
        // For changes not started by the user, the listener is detached while the switch is set,
        // so the update does not echo back as onVideoSwitched.
        if (isUserIntentCall.not()) {
            binding.videoSwitch.setOnCheckedChangeListener(null)
            binding.videoSwitch.isChecked = videoEnabled
            binding.videoSwitch.setOnCheckedChangeListener(videoSwitchListener)
        } else {
            binding.videoSwitch.isChecked = videoEnabled
        }
        // The local preview is never shown in picture-in-picture mode, and the mute button works
        // only while video is on.
        binding.localSurfaceView.isVisible = videoEnabled && !isPipMode
        binding.muteButton.isEnabled = videoEnabled
    }

    /**
     * Shares warningText with updateMediaWarning; whichever runs last decides the text and icon.
     */
    private fun showConnectionIssue(reconnecting: Boolean) {
        if (!isAdded) return

        binding.warningText.isVisible = true

        binding.warningText.text = if (reconnecting) {
            getString(R.string.telemed_warning_reconnection)
        } else {
            getString(R.string.telemed_warning_connection_failed)
        }
        binding.warningText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call_warning, 0, 0, 0)
    }

    /**
     * Lets the host trigger the same path as a tap on the chat button.
     */
    fun clickChatButton() {
        binding.chatButton.performClick()
    }

    private fun scheduleHideControls() {
        hideControlsJob?.cancel()
        // Uses the fragment's scope, which outlives the view, so after the 3000 ms delay it hides
        // the controls only if a view still exists.
        hideControlsJob = lifecycleScope.launch {
            delay(3000L)
            view?.also {
                hideCallControls()
            }
        }
    }

    private fun routeAudioToBluetooth() {
        // Proximity handling matters only for the earpiece, so it is turned off before switching
        // to Bluetooth.
        releaseSensorAndWakeLock()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            selectCommunicationDevice(AudioDeviceInfo.TYPE_BLUETOOTH_SCO)
        } else {
            audioManager.isSpeakerphoneOn = false
            audioManager.startBluetoothSco()
            audioManager.isBluetoothScoOn = true
        }
        binding.selectAudioButton.setImageResource(R.drawable.ic_call_audio_bluetooth)
    }

    private fun routeAudioToPhone() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            selectCommunicationDevice(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE)
        } else {
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
            audioManager.isSpeakerphoneOn = false
        }
        binding.selectAudioButton.setImageResource(R.drawable.ic_call_audio_phone)
        // Only the earpiece route arms the proximity sensor, since only then is the phone held to
        // the ear.
        registerProximitySensor()
    }

    private fun routeAudioToSpeaker() {
        releaseSensorAndWakeLock()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            selectCommunicationDevice(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)
        } else {
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
            audioManager.isSpeakerphoneOn = true
        }
        binding.selectAudioButton.setImageResource(R.drawable.ic_call_audio_speakerphone)
    }

    private fun releaseSensorAndWakeLock() {
        sensorManager?.unregisterListener(proximityListener)
        // Released without the proximity flag, so the screen comes back at once when leaving the
        // earpiece or the screen.
        proximityWakeLock?.takeIf(PowerManager.WakeLock::isHeld)
            ?.release()
    }

    private fun registerProximitySensor() {
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        // May be called again on each earpiece route; it re-registers the same listener.
        sensorManager?.registerListener(proximityListener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    /**
     * true means full screen, false means picture-in-picture. In picture-in-picture the overlay's
     * touch listener is replaced by one that passes every touch through, so taps no longer toggle
     * the controls.
     */
    fun setFullscreenMode(isActive: Boolean) {
        isPipMode = isActive.not()
        updateVideoLayout()

        if (isActive) {
            configureSystemBars()

            // Restores the local preview from the switch, since picture-in-picture mode hid it
            // regardless of video state.
            binding.localSurfaceView.isVisible = binding.videoSwitch.isChecked
            binding.controlsLayout.isVisible = true
            binding.background.isVisible = true
            scheduleHideControls()
        } else {
            hideControlsJob?.cancel()
            binding.overlay.setOnTouchListener { _, _ -> false }

            binding.localSurfaceView.isVisible = false
            binding.controlsLayout.isVisible = false
            binding.background.isVisible = false

            SystemBarsHelper.resetBars(this@TelemedVideoChatFragment)
        }
    }

    private fun configureSystemBars() {
        // Pushes views below the system bars: the local preview sits 80 dp lower, so a 24 px inset
        // at density 2 gives a 184 px top margin.
        SystemBarsHelper.setStatusBarColor(this, ColorIds.transparent, isDarkText = true)

        DimenUtils.setInsetsListener(binding.localSurfaceView) { view, windowInsets ->
            val topInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 80f.dpToPx(requireContext()) + topInsets
            windowInsets
        }

        DimenUtils.setInsetsListener(binding.chatButton) { view, windowInsets ->
            val topInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin = topInsets
            windowInsets
        }

        DimenUtils.setInsetsListener(binding.selectAudioButton) { view, windowInsets ->
            val topInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin = topInsets
            windowInsets
        }

        // A tap on the overlay cancels any pending auto-hide and toggles the controls; returning
        // false leaves the touch unconsumed.
        binding.overlay.setOnTouchListener { _, _ ->
            hideControlsJob?.cancel()
            if (binding.callControlsAndLabels.isVisible) {
                hideCallControls()
            } else {
                showCallControls()
            }
            false
        }
    }

    private fun loadAvatar(composeView: ComposeView, url: String) {
        // Renders the doctor's avatar with Compose inside the given view.
        composeView.setContentWithAppTheme {
            DoctorAvatar(url = url)
        }
    }

    private fun hideCallControls() {
        // Fades each referenced view to transparent over 300 ms; the group is hidden when an
        // animation ends, unless the view is gone by then.
        binding.callControlsAndLabels.referencedIds.forEach {
            binding.controlsLayout.findViewById<View>(it)!!.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        view ?: return
                        binding.callControlsAndLabels.isVisible = false
                    }
                })
        }
    }

    private fun showCallControls() {
        // The group starts transparent and visible, then each member fades in over 300 ms.
        binding.callControlsAndLabels.alpha = 0f
        binding.callControlsAndLabels.isVisible = true

        binding.callControlsAndLabels.referencedIds.forEach {
            binding.controlsLayout.findViewById<View>(it)!!.animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(null)
        }

        scheduleHideControls()
    }

    private fun updateVideoLayout() {
        // With video off, the remote surface is hidden and the avatar matching the mode is shown,
        // and the surface keeps whatever size it last had.
        binding.remoteSurfaceView.isVisible = isVideoEnabled
        binding.doctorAvatar.isVisible = isPipMode.not() && isVideoEnabled.not()
        binding.draggableAvatarContainer.isVisible = isPipMode && isVideoEnabled.not()
        if (isVideoEnabled.not()) {
            return
        }

        if (isPipMode) {
            // Picture-in-picture shrinks the remote video to 68 by 120 dp, 80 dp from the top and
            // 24 dp from the end; full screen returns it to wrap content with no margins.
            val lp = binding.remoteSurfaceView.layoutParams
            lp.height = 120f.dpToPx(requireContext())
            lp.width = 68f.dpToPx(requireContext())
            (lp as ViewGroup.MarginLayoutParams).setMargins(0, 80f.dpToPx(requireContext()), 24f.dpToPx(requireContext()), 0)
            binding.remoteSurfaceView.layoutParams = lp
            binding.remoteSurfaceView.requestLayout()
        } else {
            val lp = binding.remoteSurfaceView.layoutParams
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            (lp as ViewGroup.MarginLayoutParams).setMargins(0)
            binding.remoteSurfaceView.layoutParams = lp
            binding.remoteSurfaceView.requestLayout()
        }
    }

    /**
     * The call the doctor chat embeds: how the user takes it, the consultation's chat, and the
     * call's data (the doctor, the consultation).
     */
    data class Params(
        val bookingRequest: CallType?,
        val chatId: String?,
        val telemedData: TelemedDataRequest?,
        val companionGroupConsultationId: String? = null,
    ) : InitParams {
        /**
         * Alias for bookingRequest.
         */
        val callType: CallType? get() = bookingRequest
        /**
         * Prefers the consultation id from telemedData and falls back to
         * companionGroupConsultationId.
         */
        val telemedConsultationId: String? get() = telemedData?.consultationId ?: companionGroupConsultationId
        /**
         * Null when there is no telemedData or doctor; missing name and speciality become empty
         * strings.
         */
        val doctorPresentationModel: DoctorPresentationModel?
            get() = telemedData?.doctor?.let { DoctorPresentationModel(it.fullName.orEmpty(), it.specialityName.orEmpty(), it.avatarId) }
    }

    companion object : FragmentCompanion()
}

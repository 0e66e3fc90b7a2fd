package app.core

import java.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow

/** How the user takes a call, as the call screens hand it on; NONE while nothing is asked. */
enum class BookingRequest {
    NONE,
    VIDEO,
    ONLY_AUDIO,
    HANGUP,
}

/**
 * The incoming call screen's state: the calling doctor, whether it rings now ([isVisible]) and the
 * way the user answers ([bookingRequest]), under the names the screen reads them by.
 */
data class CallUiState(
    val participant: DoctorPresentationModel? = null,
    val isVisible: Boolean = false,
    val bookingRequest: BookingRequest = BookingRequest.NONE,
) {
    val doctor: DoctorPresentationModel? get() = participant
    val shouldRing: Boolean get() = isVisible
    val callType: BookingRequest get() = bookingRequest
}

/** The user's answer to a call, handed to the activity ([ReconnectableActivity.actionEvents]). */
data class CallRequestData(
    val bookingRequest: BookingRequest,
    val chatId: String? = null,
    val consultationId: String? = null,
    val participant: DoctorPresentationModel? = null,
) {
    /** The call's kind as the chat takes it: video or voice; null for a hang-up or none. */
    val callType: CallType?
        get() = when (bookingRequest) {
            BookingRequest.VIDEO -> CallType.VIDEO
            BookingRequest.ONLY_AUDIO -> CallType.ONLY_AUDIO
            else -> null
        }

    /** The call's chat. */
    val callId: String? get() = chatId
}

/**
 * The incoming call screen's view model ([CallViewModel]); the screen calls its members by the
 * names below the abstract ones.
 */
abstract class IncomingCallViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<Any?>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers.filterIsInstance<ErrorHandler>()) {
    abstract val stateFlow: MutableStateFlow<CallUiState>
    abstract val cancelFlow: MutableStateFlow<Boolean>

    abstract fun onCallStarted()
    abstract fun onCallReset()
    abstract fun onCallDismissed()
    abstract fun startTimeout()
    abstract fun stopIncomingService()
    abstract fun sendCallData()
    abstract fun updateCallType()
    abstract fun sendCancelRequest()

    val uiState: MutableStateFlow<CallUiState> get() = stateFlow
    val permissionWarning: MutableStateFlow<Boolean> get() = cancelFlow

    fun onAcceptCallButtonClicked() = updateCallType()
    fun onDeclineCallButtonClicked() = sendCancelRequest()
    fun onPermissionsGranted() = sendCallData()
    fun onCallTypeHandled() = onCallStarted()
    fun onRingerModeNormal() = startTimeout()
    fun onRingtoneStarted() = onCallDismissed()
    fun onPermissionWarningShown() = onCallReset()
    fun onScreenResumed() = stopIncomingService()
}

/** Emits at once, then every [period], while collected. */
fun tickerFlow(period: Duration): Flow<Unit> = flow {
    while (true) {
        emit(Unit)
        delay(period.toMillis())
    }
}

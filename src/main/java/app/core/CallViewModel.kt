/*
 * Drives a call screen. Its UI state and a cancel flag sit in two state flows, which it exposes
 * through overridden properties, and it forwards call actions to the chat API and to the current
 * activity. On creation it subscribes to chat events on the default dispatcher and logs any
 * failure. The call type in the init params picks video or audio-only booking, both for the state
 * and for the request sent to the activity. Cancelling sends an rtc-cancel transient message, then
 * a hangup request, then sets the cancel flag.
 */
package app.core

import androidx.lifecycle.viewModelScope
import com.core.team.chatdata.api.model.request.CallType
import com.core.team.chatdata.api.model.request.ChatMessageTransientRequest
import com.core.team.chatdata.api.model.request.ChatMessageTransientSender
import com.core.team.chatdata.api.model.request.TelemedDataRequest
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class CallViewModel(private val chatHandler: ChatApi2, private val initParams: CallInitParams,
                    private val incomingCallServiceStarter: IncomingCallServiceStarter, private val activityCallbacks: ActivityCallbacks, launchStarter: LaunchStarter, contextProvider: DispatcherProvider, analyticsProvider: AnalyticsProvider, router: ScreenRouter, exceptionHandlers: List<Any?>) : IncomingCallViewModel(launchStarter, analyticsProvider, router, exceptionHandlers) {
    interface CallViewModelFactory {
        fun create(
            callData: CallInitParams
        ): CallViewModel
    }

    private val callState: MutableStateFlow<CallUiState>
    private var timerJob: Job? = null
    private val cancelState: MutableStateFlow<Boolean>

    init {
        callState = MutableStateFlow(CallUiState(participant = initParams.participant))
        cancelState = MutableStateFlow(false)

        // The subscription runs in a scope built from the default context, not in viewModelScope.
        launchSafely(CoroutineScope(contextProvider.defaultContext)) {
            chatHandler.subscribeToEvents()
        }.withErrorHandler {
            Logger2.e(it)
        }.keepAlive()
    }

    // Null arguments keep the current value.
    private fun updateState(isVisible: Boolean? = null, participant: DoctorPresentationModel? = null, bookingRequest: BookingRequest? = null) {
        // update retries the copy if another writer changed the state in the meantime, so ticks
        // and callbacks don't overwrite each other's fields.
        stateFlow.update({ currentState ->
            currentState.copy(
                isVisible = isVisible ?: currentState.isVisible,
                participant = participant ?: currentState.participant,
                bookingRequest = bookingRequest ?: currentState.bookingRequest
            )
        })
    }

    override
    fun onCallStarted() {
        updateState(bookingRequest = BookingRequest.NONE)
    }

    override
    fun onCallReset() {
        // Clears the flag that sendCancelRequest sets.
        cancelFlow.update { false }
    }

    override
    fun onCallDismissed() {
        updateState(isVisible = false)
    }

    override
    fun startTimeout() {
        // Cancelling the previous job first keeps repeated calls from stacking tickers, and
        // launching in viewModelScope ends the ticker when the view model is cleared.
        timerJob?.cancel()
        timerJob = tickerFlow(
            period = Duration.ofSeconds(2)
        )
            .onEach({
                updateState(isVisible = true)
            })
            .launchIn(this.viewModelScope)
    }

    override
    fun stopIncomingService() {
        incomingCallServiceStarter.stop()
    }


    override val cancelFlow: MutableStateFlow<Boolean>
        get() = cancelState

    override val stateFlow: MutableStateFlow<CallUiState>
        get() = callState

    override
    fun sendCallData() {
        // Any call type other than VIDEO, including a missing telemed request, yields ONLY_AUDIO,
        // and a missing request also leaves consultationId null.
        val callRequest = CallRequestData(bookingRequest = if (initParams.telemedRequest?.callType === CallType.VIDEO) BookingRequest.VIDEO else BookingRequest.ONLY_AUDIO, chatId = initParams.chatId, consultationId = initParams.telemedRequest?.consultationId, participant = initParams.participant)
        // If there is no current activity, or it isn't a ReconnectableActivity, the request is
        // dropped without error.
        val activity = activityCallbacks.getActivity() as? ReconnectableActivity
        activity?.actionEvents?.send(callRequest)
    }

    override
    fun updateCallType() {
        updateState(bookingRequest = if (initParams.telemedRequest?.callType === CallType.VIDEO) BookingRequest.VIDEO else BookingRequest.ONLY_AUDIO)
    }


    override
    fun sendCancelRequest() {
        val chatId = initParams.chatId
        val connectionId = initParams.connectionId
        val doctorId = initParams.telemedRequest?.doctorId
        val requestId = initParams.telemedRequest?.requestId
        val sender = ChatMessageTransientSender(chatId = initParams.chatId, connectionId = initParams.connectionId)
        val telemedData = TelemedDataRequest(type = "rtc-cancel", requestId = requestId, doctorId = doctorId, isFinish = true, sender = sender)
        // listOfNotNull gives an empty list rather than one holding null when connectionId is
        // null.
        val request = ChatMessageTransientRequest(chatId = chatId, connectionIds = listOfNotNull(connectionId), type = "rtc-cancel", data = telemedData)
        chatHandler.sendTransientMessage(request)

        val callRequest = CallRequestData(bookingRequest = BookingRequest.HANGUP, participant = initParams.participant)
        val activity = activityCallbacks.getActivity() as? ReconnectableActivity
        activity?.actionEvents?.send(callRequest)
        // The flag is set only after the message and the hangup request are both dispatched.
        cancelFlow.update { true }
    }
}

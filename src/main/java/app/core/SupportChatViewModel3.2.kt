/*
 * Runs a support chat screen: it publishes many MutableStateFlows for the UI to read and handles
 * the actions the UI calls. Construction configures the chat interactor and then calls
 * refreshChatState, which starts the chat, fetches history, works out read-only mode and sets
 * screenState to SHOW_CONTENT. That state change releases the collectors launched in initChat,
 * which feed messages, typing and transient events under one session id. The session id and the
 * feed task are looked up lazily and cached in chatId and cachedTask, so later calls reuse the
 * first result. Most work runs through launchSafely builders whose onError records the failure to
 * Crashlytics and resets the related UI flags.
 */
package app.core

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.core.team.chatdata.api.model.SuggestionRemoteModel
import com.core.team.chatdata.api.model.request.TelemedDataRequest
import com.core.team.chatdata.api.model.response.ChatNewTransientMessageEvent
import com.core.team.renins.domain.core.ApiException
import com.core.team.renins.domain.core.model.ErrorModel
import com.google.common.collect.ImmutableList
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.time.ZonedDateTime
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Only the constructor parameters declared as val are kept here; launchStarter, analyticsProvider,
 * router and exceptionHandlers go to BaseScreenPresenter2, and analyticsProvider and router are
 * reached through it.
 */
class SupportChatViewModel3(
    private val initParams: ChatInitParams,
    private val feedKmpRepository: FeedRepository,
    private val authInteractor: AuthInteractor,
    private val chatInteractor: ChatRepository,
    private val supportTaskKmpRepository: SupportTaskRepository,
    private val resourcesProvider: ResourcesProvider,
    private val coroutineContextProvider: DispatcherProvider,
    private val connectivityProvider: Registry2,
    private val filesRepository: FilesRepository,
    private val screenLoadAnalyticsTracker: ScreenLoadAnalyticsTracker,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val firebaseCrashlytics: FirebaseCrashlytics,
    private val screens: AuthStarter,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: List<UncaughtExceptionHandlerDelegate>
) : BaseScreenPresenter2(
    launchStarter,
    analyticsProvider,
    router,
    exceptionHandlers
), ChatViewModelActions {

    /**
     * Builds one view model for each set of ChatInitParams, so the chat identity is fixed for the
     * instance's lifetime.
     */
    interface Factory {
        fun create(initParams: ChatInitParams): SupportChatViewModel3
    }

    /**
     * Kept so that restartChatSession can cancel a pending delayed restart before it schedules
     * another one, leaving only the latest restart to run.
     */
    private var restartJob: Job? = null
    /**
     * onResume cancels this job before it launches a new one, because loadChatSuggestions inside
     * it keeps collecting and would otherwise pile up across resumes.
     */
    private var resumeJob: Job? = null
    /**
     * Guard for loadOlderMessages. sendScheduledMessage sets it and clears it in onFinally,
     * whether the page load succeeds or fails.
     */
    private var isHistoryLoading: Boolean = false
    /**
     * Set by onMessageLongClicked and consumed by onDeleteConfirmed, which clears it in onFinally.
     */
    private var selectedMessage: ChatItem? = null
    /**
     * Set when a "telemed-update-status-event" transient event arrives. initChat skips the
     * queue-position lookup while it is true.
     */
    private var telemedStatusUpdated: Boolean = false
    /**
     * Once loadTask has returned a task, later calls reuse it instead of calling the feed
     * repository again.
     */
    private var cachedTask: FeedEntryTelemedKmpModel? = null

    /**
     * An empty string means no error to show. clearError resets it to empty.
     */
    override val errorMessage: MutableStateFlow<String> = MutableStateFlow("")
    override val historyLoadError: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isClosed: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * initChat's observers wait until this becomes SHOW_CONTENT. refreshChatState sets ERROR on
     * failure.
     */
    override val screenState: MutableStateFlow<ChatViewState> = MutableStateFlow(ChatViewState.LOADING)
    override val isRefreshing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isTyping: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Holds the text and a flag: typing and doctor-connected messages set the flag to true, and
     * queue-position messages set it to false.
     */
    override val transientMessage: MutableStateFlow<Pair<String, Boolean>?> = MutableStateFlow(null)
    override val isEnabledState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isOptionsVisible: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Replaced as a whole by the observeMessages collector. loadOlderMessages treats the first
     * item as the oldest one.
     */
    override val messages: MutableStateFlow<List<ChatItem>> = MutableStateFlow(ImmutableList.of())
    override val isAuthorizationRequired: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val chatSheet: MutableStateFlow<ChatSheetState?> = MutableStateFlow(null)
    /**
     * Uri.EMPTY means no camera file is pending. createImageFile sets it and clearFileUri resets
     * it.
     */
    override val fileUri: MutableStateFlow<Uri> = MutableStateFlow(Uri.EMPTY)
    override val isMediaPickerOpen: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val attachment: MutableStateFlow<Pair<Uri, String?>?> = MutableStateFlow(null)
    /**
     * Stays LoadingMessage until loadEmptyState decides. loadEmptyState writes only while the
     * value is still LoadingMessage.
     */
    override val emptyState: MutableStateFlow<Message> = MutableStateFlow(Message.LoadingMessage)
    override val isScrollDownVisible: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isUploading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isLoadingMore: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val inputText: MutableStateFlow<String> = MutableStateFlow("")
    override val isDialogOpen: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isMessageDialogVisible: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * An empty string means the next message is not a reply. sendTextMessage passes the current
     * value to sendMessage.
     */
    override val replyMessageId: MutableStateFlow<String> = MutableStateFlow("")
    override val messageBody: MutableStateFlow<String> = MutableStateFlow("")
    override val messageTitle: MutableStateFlow<String> = MutableStateFlow("")
    /**
     * -1 means there is no pending scroll target. resetSelectedOption sets it back to -1.
     */
    override val selectedOptionIndex: MutableStateFlow<Int> = MutableStateFlow(-1)
    override val shouldScrollToEnd: MutableStateFlow<Boolean> = MutableStateFlow(true)
    override val isMenuVisible: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val suggestions: MutableStateFlow<List<SuggestionRemoteModel>> = MutableStateFlow(emptyList())
    override val inputMode: MutableStateFlow<ChatInputMode> = MutableStateFlow(ChatInputMode.NONE)
    override val popupState: MutableStateFlow<Any?> = MutableStateFlow(null)

    // ChatViewModelActions' members that this chat has under no name of its own
    override val isSending: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val typingText: MutableStateFlow<String> = MutableStateFlow("")
    /**
     * refreshChatState sets this to true after a successful load and never sets it back to false.
     */
    override val isHistoryReady: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val survey: MutableStateFlow<Survey?> = MutableStateFlow(null)
    override val remoteFeatureFlag: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override fun setOffline(isOffline: Boolean) = Unit

    override fun stopSending() = Unit

    /**
     * Delegates to onChatActionClicked, which only records an analytics event with the session id.
     */
    override fun submitIssue() = onChatActionClicked()

    override fun handleDeepLink(url: String) = Unit

    /**
     * selectedMessage is set synchronously before onDeleteConfirmed launches, so the deletion
     * coroutine reads this item.
     */
    override fun deleteMessage(item: ChatItem) {
        onMessageLongClicked(item)
        onDeleteConfirmed()
    }

    /**
     * Null means no booking data is pending. onBookingConfirmed fills it and onDismiss clears it.
     */
    override val settingsState: MutableStateFlow<TelemedVideoChatData?> = MutableStateFlow(null)

    /**
     * Only the consultation id is filled into the request. Both type and sender are null, and
     * callId is not used.
     */
    override fun onBookingConfirmed(callType: CallType?, callId: String?) {
        settingsState.value = TelemedVideoChatData(
            callType, TelemedDataRequest(consultationId = initParams.consultationId, type = null, sender = null), null
        )
    }

    override fun onDismiss() {
        settingsState.value = null
    }

    /**
     * Written by onScrollStateChanged together with isScrollDownVisible, which is its negation.
     */
    private var isAtBottom: Boolean = true

    /**
     * Starts from initParams.chatId. When that is null, loadSessionId fills it from the feed
     * task's chatId and caches it.
     */
    private var chatId: String? = initParams.chatId

    /**
     * Null means the mode is not known yet. resolveReadOnlyMode then derives it from the task
     * status.
     */
    private var isReadOnlyMode: Boolean? = null

    /**
     * The interactor's session type and entry point are set before initChat, because initChat's
     * loading calls go through chatInteractor.
     */
    init {
        chatInteractor.setSession(initParams.chatType)
        chatInteractor.setEntryPoint(initParams.entryPoint)
        isReadOnlyMode = initParams.isFinished
        initChat()
        observeInputText()
    }

    /**
     * Sets isTyping to true as well, and formats the message argument into the given string
     * resource. The flag in the pair is true.
     */
    private fun showTransientMessage(message: String, messageResId: Int) {
        isTyping.value = true
        transientMessage.value = resourcesProvider.getFormattedString(messageResId, message) to true
    }

    override fun uploadFile(fileUri: Uri) {
        // The local id is created before the launch, so the upload and the failure handler refer
        // to the same placeholder message.
        val localMessageId: String = UUID.randomUUID().toString()
        launchSafely {
            chatInteractor.uploadAttachment(fileUri, loadSessionId(), localMessageId, false)
            analyticsProvider.track(AnalyticsEvent.TelemedAttachSent(loadSessionId()))
        }.onError { throwable ->
            firebaseCrashlytics.recordException(throwable)
            // An ApiException carrying an HTTP 413 response has its description replaced with the
            // complaint error string. errorMessage is still filled from error.message.
            val error: ErrorModel = mapError(throwable)
            // Mark the placeholder of the failed upload as failed
            launchSafely {
                // Launched as its own job, so a failure to mark the placeholder is only logged and
                // does not disturb the rest of this error handler.
                chatInteractor.markMessageFailed(localMessageId)
            }.onError {
                Logger.logError(it)
            }.start()
            if (throwable is ApiException) {
                val response = throwable.response
                if (response != null && response.code() == 413) {
                    error.description = resourcesProvider.getString(DoctorChatStrings.complaint_error)
                }
            }
            errorMessage.value = error.message
            // The analytics event carries the exception's localized message, or a fixed fallback
            // text when that message is null.
            analyticsProvider.track(
                AnalyticsEvent.SomethingWentWrong(
                    throwable.localizedMessage
                        ?: "\u041e\u0448\u0438\u0431\u043a\u0430 \u043e\u0442\u043f\u0440\u0430\u0432\u043a\u0438 \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f"
                )
            )
        }.start()
    }

    /**
     * Called by observeInputText for every non-blank inputText value, so each keystroke that
     * leaves text sends one typing signal.
     */
    private fun sendTyping() {
        launchSafely {
            chatInteractor.sendTyping(loadSessionId())
        }.onError {
            firebaseCrashlytics.recordException(it)
            Logger.logError(it)
        }.start()
    }

    /**
     * An empty string is passed as the reply id. Suggestions are cleared only after the send
     * returns, and no onError handler is attached here.
     */
    override fun sendSuggestion(suggestionRemoteModel: SuggestionRemoteModel) {
        launchSafely {
            chatInteractor.sendMessage(suggestionRemoteModel.payload.text, null, loadSessionId(), false, "")
            suggestions.value = emptyList()
        }.start()
    }

    /**
     * Looks the entry up by consultationId only when nothing is cached yet, then stores the result
     * for loadSessionId, resolveReadOnlyMode and loadEmptyState.
     */
    private suspend fun loadTask(): FeedEntryTelemedKmpModel {
        val task: FeedEntryTelemedKmpModel = cachedTask ?: feedKmpRepository.getFeedEntry(initParams.consultationId)
        cachedTask = task
        return task
    }

    /**
     * Waits 1000 ms before startChat. Because the earlier job is cancelled first, a rapid series
     * of calls ends in a single restart.
     */
    private fun restartChatSession() {
        restartJob?.cancel()
        restartJob = launchSafely {
            delay(1000L)
            chatInteractor.startChat(loadSessionId())
        }.onError { e ->
            firebaseCrashlytics.recordException(e)
            Logger.logError(e)
        }.execute()
    }

    /**
     * Runs in a new CoroutineScope on the io dispatcher rather than in the view model's scope.
     * Input is disabled for the duration of the send; both the success and the failure path clear
     * inputText and enable input again, but only success clears the draft.
     */
    override fun sendTextMessage(text: String?) {
        launchSafelyIn(CoroutineScope(coroutineContextProvider.io())) {
            isEnabledState.value = false
            analyticsProvider.track(AnalyticsEvent.TelemedMessageSent(loadSessionId()))
            chatInteractor.sendMessage(text, null, loadSessionId(), false, replyMessageId.value)
            inputText.value = ""
            isEnabledState.value = true
            clearMessageDraft()
        }.onError { throwable ->
            inputText.value = ""
            isEnabledState.value = true
            firebaseCrashlytics.recordException(throwable)
            Logger.logError(throwable)
            analyticsProvider.track(
                AnalyticsEvent.SomethingWentWrong(
                    throwable.localizedMessage
                        ?: "\u041e\u0448\u0438\u0431\u043a\u0430 \u043e\u0442\u043f\u0440\u0430\u0432\u043a\u0438 \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f"
                )
            )
        }.start()
    }

    private fun initChat() {
        // Computed once when the chat opens; later changes in authorisation are not reflected
        // here.
        isAuthorizationRequired.value = !authInteractor.isAuthorized()
        refreshChatState(false)

        // The session id is resolved once and shared by the child launches. They collect
        // concurrently until the parent scope ends. It is the one the chat's load found: a failed
        // lookup is tried again by the error screen's retry, which reloads the chat.
        launchSafely {
            // Suspends until refreshChatState has succeeded. If loading fails, screenState stays
            // at ERROR or LOADING and these observers wait until a later refresh succeeds.
            screenState.first { it == ChatViewState.SHOW_CONTENT }
            val sessionId: String = loadSessionId()
            launch {
                loadEmptyState()
            }
            launch {
                chatInteractor.observeTransientEvents().collect { event ->
                    handleTransientEvent(event, sessionId)
                }
            }
            launch {
                // Each emission replaces the whole list. loadOlderMessages and onDeleteConfirmed
                // read this value.
                chatInteractor.observeMessages(sessionId).collect { messages.value = it }
            }
            launch {
                chatInteractor.observeTyping().collect { isTyping ->
                    if (isTyping) showDoctorTyping() else hideTypingIndicator()
                }
            }
            // The sheet from the init params opens once, after content is shown, with the session
            // id resolved above.
            val sheetType: ChatSheetType? = initParams.sheetType
            if (sheetType != null) {
                chatSheet.value = ChatSheetState(sheetType, sessionId, initParams.sheetPayload)
            }
        }.onError {
            firebaseCrashlytics.recordException(it)
        }.start()

        // Lets onStateChanged restart the chat after a reconnect. onCleared removes the listener.
        connectivityProvider.addListener(this)

        // Runs only when the mode is explicitly false. A null isFinished skips history marking and
        // the queue lookup.
        if (isReadOnlyMode == false) {
            loadChatHistory()

            val taskId: String? = initParams.taskId
            // The queue position is fetched only for a non-blank taskId, and only if no
            // status-update event has arrived yet.
            if (!telemedStatusUpdated && !taskId.isNullOrBlank()) {
                loadSuggestions(taskId)
            }
        }
    }

    private fun observeInputText() {
        // Launched in viewModelScope, so it stops when the view model is cleared.
        viewModelScope.launch(coroutineContextProvider.io()) {
            inputText.collect { text ->
                if (text.isNotBlank()) sendTyping()
            }
        }
    }

    override fun createImageFile() {
        // The created URI is published for the camera to write into. clearFileUri resets it.
        fileUri.value = filesRepository.createFile("jpg")
    }

    /**
     * Only a String first element is sent; any other type reaches sendTextMessage as null.
     */
    override fun resendMessage(resendMessage: Pair<*, *>) {
        launchSafely {
            // The first emission of the resend state triggers one send of the first element,
            // whatever value is emitted.
            chatInteractor.observeEvents(loadSessionId()).first()
            sendTextMessage(resendMessage.first as? String)
        }.onError {
            firebaseCrashlytics.recordException(it)
        }.start()
    }

    override fun clearError() {
        errorMessage.value = ""
    }

    override fun openMediaPicker() {
        isMediaPickerOpen.value = true
    }

    /**
     * Shows the task's queue position rather than suggestions. A null position becomes 0 and shows
     * nothing; position 3, for example, is formatted as "3" with the flag set to false.
     */
    private fun loadSuggestions(taskId: String) {
        launchSafely {
            val position: Int = supportTaskKmpRepository.getQueueInfo(taskId).position ?: 0
            if (position > 0) {
                transientMessage.value =
                    resourcesProvider.getFormattedString(DoctorChatStrings.telemed_queue, position.toString()) to false
            }
        }.onError { error ->
            firebaseCrashlytics.recordException(error)
            Logger.logError(error)
        }.start()
    }

    override fun onBackClicked() {
        router.back()
    }

    override fun clearFileUri() {
        fileUri.value = Uri.EMPTY
    }

    override fun onChatActionClicked() {
        launchSafely {
            analyticsProvider.track(AnalyticsEvent.ChatActionClicked(loadSessionId()))
        }.onError {
            firebaseCrashlytics.recordException(it)
            Logger.logError(it)
        }.start()
    }

    override fun hideDialog() {
        isDialogOpen.value = false
    }

    override fun onMessageLongClicked(messageModel: ChatItem) {
        selectedMessage = messageModel
    }

    /**
     * The attachment is set only when both the picked file and its File are present. Otherwise it
     * is cleared to null.
     */
    override fun setAttachment(pickedFile: DownloadedFile?) {
        val file: File? = pickedFile?.file
        attachment.value = if (pickedFile != null && file != null) {
            filesRepository.getUri(file) to pickedFile.name
        } else {
            null
        }
    }

    override fun trackScreen(name: String) {
        screenLoadAnalyticsTracker.trackScreenLoaded(name)
    }

    override fun clearAttachment() {
        attachment.value = null
    }

    override fun hideMenu() {
        isMenuVisible.value = false
    }

    override fun hideMediaPicker() {
        isMediaPickerOpen.value = false
    }

    /**
     * The value is checked again after loadTask suspends, so a state that was set in the meantime
     * is not overwritten. A null isUrgent counts as urgent and yields BlankMessage.
     */
    private suspend fun loadEmptyState() {
        try {
            if (emptyState.value != Message.LoadingMessage) return
            val feedId: String? = initParams.consultationId
            if (feedId == null || feedId.isBlank()) {
                emptyState.value = Message.BlankMessage
                return
            }
            val task: FeedEntryTelemedKmpModel = loadTask()
            val hideDetails: Boolean = task.isUrgent ?: true
            if (emptyState.value != Message.LoadingMessage) return
            emptyState.value = if (hideDetails) {
                Message.BlankMessage
            } else {
                // Only non-urgent tasks get the date-based info built from calculatedDateStart.
                toEmptyStateInfo(task.calculatedDateStart)
            }
        } catch (e: Throwable) {
            // Any failure falls back to BlankMessage, but only if nothing else has replaced
            // LoadingMessage yet.
            firebaseCrashlytics.recordException(e)
            if (emptyState.value != Message.LoadingMessage) return
            emptyState.value = Message.BlankMessage
        }
    }

    override fun onOptionsHidden() {
        isOptionsVisible.value = false
    }

    override fun clearAndSend(message: String) {
        inputText.value = message
    }

    /**
     * Switches the interactor's session to TELEMED and returns early when the session id is empty.
     * The suggestions shown are those of the last message; an empty list or a null value gives an
     * empty list.
     */
    private suspend fun loadChatSuggestions() {
        chatInteractor.setSession(ChatType.TELEMED)
        try {
            val sessionId: String = loadSessionId()
            if (sessionId.isEmpty()) return
            chatInteractor.fetchMessagesSince(null, sessionId)
            // collect suspends until the flow ends or fails. In onResume, nothing waits for it.
            // Exceptions are caught here.
            chatInteractor.observeMessages(sessionId).map { it.lastOrNull()?.suggestions.orEmpty() }
                .flowOn(coroutineContextProvider.io())
                .collect { suggestions.value = it }
        } catch (e: Exception) {
            Logger.logErrorWithMessage(e, "Error with chat suggestions")
        }
    }

    override fun setMessageDraft(message: Pair<String, String>, messageId: String) {
        messageTitle.value = message.first
        messageBody.value = message.second
        replyMessageId.value = messageId
    }

    /**
     * Once computed, the value is stored, so later calls skip the status check. The three loadTask
     * calls after the first one hit cachedTask.
     */
    private suspend fun resolveReadOnlyMode(): Boolean {
        // Without an explicit value the chat is read-only once its task is cancelled or completed
        isReadOnlyMode = isReadOnlyMode
            ?: (loadTask().status == FeedEntryStatus.CanceledByClient ||
                loadTask().status == FeedEntryStatus.CanceledByOperator ||
                loadTask().status == FeedEntryStatus.Completed)
        return requireNotNull(isReadOnlyMode) { "isReadOnlyMode must be initialized" }
    }

    override fun submitSurveyAnswer(optionId: String) {
    }

    override fun onChatSheetClosed() {
        chatSheet.value = null
        // Closing a sheet sends an unauthenticated user to the auth screen.
        openAuthIfNeeded()
    }

    /**
     * Despite its name, this loads a history page older than dateTime. The spinner is shown only
     * when content is already visible, and failures set historyLoadError and show a notice.
     */
    override fun sendScheduledMessage(dateTime: ZonedDateTime?) {
        // loadOlderMessages ignores requests while this flag is true. It is cleared once the load ends.
        isHistoryLoading = true
        launchSafely {
            isLoadingMore.value = screenState.value == ChatViewState.SHOW_CONTENT
            chatInteractor.fetchMessagesSince(dateTime, loadSessionId())
        }.onError {
            firebaseCrashlytics.recordException(it)
            Logger.logErrorWithMessage(it, "Failed to load messages")
            historyLoadError.value = true
            systemMessageNotifier.showMessage(
                resourcesProvider.getString(ChatStrings.load_history_error),
                ColorIds.support_104
            )
        }.onFinally {
            isLoadingMore.value = false
            isHistoryLoading = false
        }.start()
    }

    override fun showMenu() {
        isMenuVisible.value = true
    }

    override fun onScrollStateChanged(isAtBottom: Boolean) {
        // The scroll-down button is shown exactly when the list is not at the bottom.
        isScrollDownVisible.value = !isAtBottom
        this.isAtBottom = isAtBottom
    }

    override fun loadOlderMessages() {
        if (isHistoryLoading) {
            return
        }
        // The oldest item's date is the paging cursor. For an empty list the cursor is null, the
        // same as the initial loadHistory in refreshChatState.
        val oldestItem: ChatItem? = messages.value.firstOrNull()
        sendScheduledMessage(oldestItem?.time)
    }

    /**
     * The sheet state carries the resolved session id, so it is set inside a coroutine.
     */
    override fun onShowChatSheet(type: ChatSheetType, payload: ChatSheetPayload?) {
        launchSafely {
            chatSheet.value = ChatSheetState(type, loadSessionId(), payload)
        }.onError {
            firebaseCrashlytics.recordException(it)
            Logger.logError(it)
        }.start()
    }

    override fun onOptionClicked(item: ChatOption) {
        launchSafely {
            // The option's value is passed to submitSurveyAnswer inside a launch, so any exception
            // it throws is recorded.
            submitSurveyAnswer(item.value)
        }.onError {
            firebaseCrashlytics.recordException(it)
        }.start()
    }

    override fun onCleared() {
        // Pairs with the addListener call in initChat.
        connectivityProvider.removeListener(this)
        super.onCleared()
    }

    override fun onResume(owner: LifecycleOwner) {
        resumeJob?.cancel()
        // Runs on the io dispatcher but inherits viewModelScope's job, so clearing the view model
        // cancels it. It reloads the chat, marks messages read, then keeps collecting suggestions
        // until it is cancelled.
        resumeJob = launchSafelyIn(CoroutineScope(viewModelScope.coroutineContext + coroutineContextProvider.io())) {
            refreshChatState(false)
            chatInteractor.markRead(loadSessionId())
            loadChatSuggestions()
        }.onError {
            firebaseCrashlytics.recordException(it)
            Logger.logError(it)
        }.execute()
    }

    override fun onStateChanged(isConnected: Boolean) {
        // Only a reconnect restarts the chat. A disconnect is ignored here.
        if (isConnected) {
            launchSafely {
                chatInteractor.startChat(loadSessionId())
            }.onError {
                firebaseCrashlytics.recordException(it)
                Logger.logDebug(it)
            }.start()
        }
    }

    override fun editMessage(model: ChatItem) {
        launchSafely {
            // The edit is sent with the item's current message text, or an empty string when that
            // text is null.
            chatInteractor.editMessage(model, model.model.message.orEmpty())
        }.onError {
            firebaseCrashlytics.recordException(it)
        }.start()
    }

    private fun showDoctorConnected() {
        // Uses an empty argument, so the resource text is shown as it is formatted with "".
        showTransientMessage("", DoctorChatStrings.chat_doctor_connected)
    }

    override fun retryMessage(item: ChatItem) {
        launchSafely {
            // A failed message is retried by forwarding the item to the interactor.
            chatInteractor.forwardMessage(item)
        }.onError {
            firebaseCrashlytics.recordException(it)
        }.start()
    }

    private fun hideTypingIndicator() {
        isTyping.value = false
    }

    override fun showMessageDialog() {
        isMessageDialogVisible.value = true
    }

    /**
     * Sets the refresh indicator right away; onFinally clears it whether the load succeeds or
     * fails.
     */
    override fun refreshChatState(showRefresh: Boolean) {
        isRefreshing.value = showRefresh
        launchSafely {
            // Screens that already show content keep it during a pull-to-refresh instead of
            // falling back to the loader.
            if (screenState.value != ChatViewState.SHOW_CONTENT) {
                screenState.value = ChatViewState.LOADING
            }
            chatInteractor.startChat(loadSessionId())
            chatInteractor.fetchMessagesSince(null, loadSessionId())
            // The resolved mode is stored and published through isClosed, so the UI closes input
            // for cancelled or completed tasks.
            val readOnly: Boolean = resolveReadOnlyMode()
            isReadOnlyMode = readOnly
            isClosed.value = readOnly
            // Setting SHOW_CONTENT releases the observers in initChat. It comes after the history
            // fetch, so they start with history already requested.
            screenState.value = ChatViewState.SHOW_CONTENT
            isHistoryReady.value = true
            isEnabledState.value = true
        }.onError {
            firebaseCrashlytics.recordException(it)
            screenState.value = ChatViewState.ERROR
        }.onFinally {
            isRefreshing.value = false
        }.start()
    }

    private fun showDoctorTyping() {
        isTyping.value = true
        transientMessage.value = resourcesProvider.getString(DoctorChatStrings.chat_doctor_typing) to true
    }

    /**
     * Clears the reply target as well, so the next sendTextMessage is a plain message.
     */
    override fun clearMessageDraft() {
        messageTitle.value = ""
        messageBody.value = ""
        replyMessageId.value = ""
        isMessageDialogVisible.value = false
    }

    override fun openAuthIfNeeded() {
        // This checks isLoggedIn, while initChat uses isAuthorized for isAuthorizationRequired.
        if (!authInteractor.isLoggedIn()) {
            router.navigateTo(screens.authScreen())
        }
    }

    override fun openDialog() {
        isDialogOpen.value = true
    }

    /**
     * Despite its name, this only marks the session's messages as read, in a new io scope.
     */
    fun loadChatHistory() {
        launchSafelyIn(CoroutineScope(coroutineContextProvider.io())) {
            chatInteractor.markRead(loadSessionId())
        }.onError {
            firebaseCrashlytics.recordException(it)
            Logger.logError(it)
        }.start()
    }

    /**
     * A missing selection or message id throws into onError, which shows the deleting error.
     * onFinally always clears the selection.
     */
    override fun onDeleteConfirmed() {
        launchSafely {
            val messageId: String = selectedMessage?.model?.messageId
                ?: throw IllegalStateException("messageId should not be null")
            chatInteractor.deleteMessage(selectedMessage!!)
            // The item is looked up in the list as it was before the observer updates. If it is
            // not found, the cursor is null, the same as the initial fetch in refreshChatState.
            val item: ChatItem? = messages.value.firstOrNull { it.model.messageId == selectedMessage?.model?.messageId }
            chatInteractor.fetchMessagesSince(item?.time, loadSessionId())
        }.onError {
            Logger.logError(it)
            firebaseCrashlytics.recordException(it)
            systemMessageNotifier.showMessage(
                resourcesProvider.getString(ChatStrings.deleting_error),
                ColorIds.support_104
            )
        }.onFinally {
            selectedMessage = null
        }.start()
    }

    /**
     * eventChatId is the session id that initChat resolved. Event types not listed here are
     * ignored.
     */
    private fun handleTransientEvent(event: ChatNewTransientMessageEvent, eventChatId: String) {
        when (event.type) {
            "TelemedTaskPosition" -> {
                // A missing data becomes -1, so nothing is shown.
                val position: Int = event.data?.position ?: -1
                if (position > 0) {
                    transientMessage.value =
                        resourcesProvider.getFormattedString(DoctorChatStrings.telemed_queue, position.toString()) to false
                }
            }
            "telemed-update-status-event" -> {
                telemedStatusUpdated = true
            }
            "ping-client" -> {
                // The doctor-connected notice appears only for pings addressed to this chat's
                // session.
                if (event.chatId == eventChatId) {
                    showDoctorConnected()
                }
            }
        }
    }

    override fun handleItemClick(item: ChatEvent) {
        launchSafely {
            // A result that is not a DownloadedFile throws ClassCastException, which onError
            // records. A null result clears the attachment.
            setAttachment(chatInteractor.sendRequest(item) as DownloadedFile?)
        }.onError {
            firebaseCrashlytics.recordException(it)
        }.start()
    }

    override fun resetSelectedOption() {
        selectedOptionIndex.value = -1
    }

    override fun onOptionsShown() {
        isOptionsVisible.value = true
    }

    /**
     * The order is the cached chatId, then initParams.chatId, then the feed task's chatId. The
     * result is cached, so the task is looked up at most once for the id.
     */
    private suspend fun loadSessionId(): String {
        val sessionId: String = chatId ?: initParams.chatId ?: loadTask().chatId
        chatId = sessionId
        return sessionId
    }
}

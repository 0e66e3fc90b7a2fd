package app.core

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.core.team.chatdata.api.model.SuggestionRemoteModel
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
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Screen logic for the support chat. Each user action starts its own coroutine, and the UI reads
 * the results from the state flows below. The session id and the task are fetched lazily and
 * cached, so later calls reuse the first result.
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
     * Creates the view model for one set of init parameters.
     */
    interface Factory {
        fun create(initParams: ChatInitParams): SupportChatViewModel3
    }

    private var restartJob: Job? = null
    private var isLoadingMore: Boolean = false
    private var selectedMessage: MessageModel? = null
    private var telemedStatusUpdated: Boolean = false
    private var cachedTask: ChatTask? = null

    override val errorMessage: MutableStateFlow<String> = MutableStateFlow("")
    override val historyLoadError: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val readOnlyMode: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val screenState: MutableStateFlow<ChatState> = MutableStateFlow(ChatState.LOADING)
    override val isRefreshing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isTransientMessageVisible: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val transientMessage: MutableStateFlow<Pair<String, Boolean>?> = MutableStateFlow(null)
    override val isSendEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isOptionsVisible: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val messages: MutableStateFlow<List<ChatItem>> = MutableStateFlow(ImmutableList.of())
    override val isAuthorizationRequired: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val chatSheet: MutableStateFlow<ChatSheetState?> = MutableStateFlow(null)
    override val cameraPhotoUri: MutableStateFlow<Uri> = MutableStateFlow(Uri.EMPTY)
    override val isAttachmentPickerVisible: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val selectedFile: MutableStateFlow<Pair<Uri, String?>?> = MutableStateFlow(null)
    override val emptyState: MutableStateFlow<ChatEmptyState> = MutableStateFlow(ChatEmptyState.LoadingMessage)
    override val isScrollDownVisible: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isInputLocked: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isHistoryProgressVisible: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val inputText: MutableStateFlow<String> = MutableStateFlow("")
    override val isConfirmDialogVisible: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isReplyVisible: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val replyMessageId: MutableStateFlow<String> = MutableStateFlow("")
    override val replyText: MutableStateFlow<String> = MutableStateFlow("")
    override val replyTitle: MutableStateFlow<String> = MutableStateFlow("")
    /**
     * -1 means there is no pending scroll target. onScrollPositionReset sets it back to -1.
     */
    override val scrollPosition: MutableStateFlow<Int> = MutableStateFlow(-1)
    override val shouldScrollToEnd: MutableStateFlow<Boolean> = MutableStateFlow(true)
    override val isMenuVisible: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val suggestions: MutableStateFlow<List<SuggestionRemoteModel>> = MutableStateFlow(emptyList())
    override val inputMode: MutableStateFlow<ChatInputMode> = MutableStateFlow(ChatInputMode.NONE)
    override val popupState: MutableStateFlow<Any?> = MutableStateFlow(null)

    private var isAtBottom: Boolean = true

    private var chatId: String? = initParams.chatId

    private var isReadOnlyMode: Boolean? = null

    /**
     * Chat type and context go to the interactor before initChat, which already calls it.
     * isReadOnlyMode is copied first because initChat reads it.
     */
    init {
        chatInteractor.setChatType(initParams.chatType)
        chatInteractor.setChatContext(initParams.chatContext)
        isReadOnlyMode = initParams.readOnlyMode
        initChat()
        observeInputText()
    }

    private fun showTransientMessage(message: String, messageResId: Int) {
        isTransientMessageVisible.value = true
        transientMessage.value = resourcesProvider.getFormattedString(messageResId, message) to true
    }

    override fun onFileSelected(fileUri: Uri) {
        // The id is made before launching so the error handler can delete the same placeholder
        // message.
        val localMessageId: String = UUID.randomUUID().toString()
        launchSafely {
            chatInteractor.uploadFile(fileUri, loadSessionId(), localMessageId, false)
            analyticsProvider.track(AnalyticsEvent.ChatFileSent(loadSessionId()))
        }.onError { throwable ->
            firebaseCrashlytics.recordException(throwable)
            val error: ErrorModel = toErrorModel(throwable)
            // Drop the placeholder of the failed upload
            launchSafely {
                chatInteractor.deleteMessage(localMessageId)
            }.onError {
                Logger.logError(it)
            }.start()
            if (throwable is ApiException) {
                val response = throwable.response
                // HTTP 413 means the payload is too large. The generic error text is replaced with
                // the complaint_error string.
                if (response != null && response.code() == 413) {
                    error.message = resourcesProvider.getString(StringResources5.complaint_error)
                }
            }
            errorMessage.value = error.message
            analyticsProvider.track(
                AnalyticsEvent.ChatMessageSendError(
                    throwable.localizedMessage
                        ?: "\u041e\u0448\u0438\u0431\u043a\u0430 \u043e\u0442\u043f\u0440\u0430\u0432\u043a\u0438 \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f"
                )
            )
        }.start()
    }

    private fun sendTyping() {
        launchSafely {
            chatInteractor.sendTypingEvent(loadSessionId())
        }.onError {
            firebaseCrashlytics.recordException(it)
            Logger.logError(it)
        }.start()
    }

    override fun onSuggestionClicked(suggestionRemoteModel: SuggestionRemoteModel) {
        launchSafely {
            chatInteractor.sendMessage(suggestionRemoteModel.content.text, null, loadSessionId(), false)
            suggestions.value = emptyList()
        }.start()
    }

    private suspend fun loadTask(): ChatTask {
        // Only a successful fetch is cached. If getTask throws, cachedTask stays null and the next
        // call tries again. A missing feedId is passed as an empty string.
        val task: ChatTask = cachedTask ?: feedKmpRepository.getTask(initParams.feedId ?: "")
        cachedTask = task
        return task
    }

    private fun restartChatSession() {
        // Cancelling a pending restart before the one-second delay ends means calls within a
        // second of each other lead to one restartSession.
        restartJob?.cancel()
        restartJob = launchSafely {
            delay(1000L)
            chatInteractor.restartSession(loadSessionId())
        }.onError { e ->
            firebaseCrashlytics.recordException(e)
            Logger.logError(e)
        }.start()
    }

    override fun onSendMessage(text: String?) {
        // The IO scope created here is separate from viewModelScope.
        launchSafelyIn(CoroutineScope(coroutineContextProvider.io())) {
            // Send is disabled for the duration of the call. Both the success path and the error
            // path clear the input and enable send again.
            isSendEnabled.value = false
            analyticsProvider.track(AnalyticsEvent.ChatMessageSent(loadSessionId()))
            // replyMessageId is an empty string when no reply is selected.
            chatInteractor.sendMessage(text, null, loadSessionId(), false, replyMessageId.value)
            inputText.value = ""
            isSendEnabled.value = true
            // The reply is cleared only after a successful send. On error the reply target is
            // kept.
            onReplyCleared()
        }.onError { throwable ->
            inputText.value = ""
            isSendEnabled.value = true
            firebaseCrashlytics.recordException(throwable)
            Logger.logError(throwable)
            analyticsProvider.track(
                AnalyticsEvent.ChatMessageSendError(
                    throwable.localizedMessage
                        ?: "\u041e\u0448\u0438\u0431\u043a\u0430 \u043e\u0442\u043f\u0440\u0430\u0432\u043a\u0438 \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f"
                )
            )
        }.start()
    }

    private fun initChat() {
        isAuthorizationRequired.value = !authInteractor.isAuthorized()
        loadChat(false)

        // The session id is resolved once and shared by the child launches. They collect
        // concurrently until the parent scope ends.
        launchSafely {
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
                chatInteractor.observeTyping(sessionId).collect { isTyping ->
                    if (isTyping) showDoctorTyping() else hideTypingIndicator()
                }
            }
            // The sheet from the init parameters opens only after the session id is known.
            val sheetType: ChatSheetType? = initParams.sheetType
            if (sheetType != null) {
                chatSheet.value = ChatSheetState(sheetType, sessionId, initParams.sheetPayload)
            }
        }.onError {
            firebaseCrashlytics.recordException(it)
        }.start()

        // Registered here and removed in onCleared.
        connectivityProvider.addListener(this)

        // Only an explicit false loads history and the queue position. A null value here, which
        // means not yet resolved, skips both.
        if (isReadOnlyMode == false) {
            loadChatHistory()

            val taskId: String? = initParams.taskId
            // telemedStatusUpdated is set by the "telemed-update-status-event" transient event.
            if (!telemedStatusUpdated && !taskId.isNullOrBlank()) {
                loadSuggestions(taskId)
            }
        }
    }

    private fun observeInputText() {
        viewModelScope.launch(iU.b()) {
            inputText.collect { text ->
                if (text.isNotBlank()) sendTyping()
            }
        }
    }

    override fun onCameraClicked() {
        cameraPhotoUri.value = filesRepository.createFileUri("jpg")
    }

    override fun onResendMessage(resendMessage: Pair<String, String>) {
        launchSafely {
            // Every emission of the resend state triggers another send of the first element,
            // whatever value is emitted.
            chatInteractor.getResendState(loadSessionId()).collect {
                onSendMessage(resendMessage.first)
            }
        }.onError {
            firebaseCrashlytics.recordException(it)
        }.start()
    }

    override fun onErrorShown() {
        errorMessage.value = ""
    }

    override fun onAttachClicked() {
        isAttachmentPickerVisible.value = true
    }

    private fun loadSuggestions(taskId: String) {
        launchSafely {
            val position: Int = supportTaskKmpRepository.getQueueInfo(taskId).position
            // Only a positive queue position is shown. Queue messages carry false as the flag,
            // while typing and connected messages carry true.
            if (position > 0) {
                transientMessage.value =
                    resourcesProvider.getFormattedString(StringResources5.telemed_queue, position.toString()) to false
            }
        }.onError { error ->
            firebaseCrashlytics.recordException(error)
            Logger.logError(error)
        }.start()
    }

    override fun onBackClicked() {
        router.back()
    }

    override fun onCameraPhotoCleared() {
        cameraPhotoUri.value = Uri.EMPTY
    }

    override fun onChatActionClicked() {
        launchSafely {
            analyticsProvider.track(AnalyticsEvent.ChatActionClicked(loadSessionId()))
        }.onError {
            firebaseCrashlytics.recordException(it)
            Logger.logError(it)
        }.start()
    }

    override fun onConfirmDialogDismissed() {
        isConfirmDialogVisible.value = false
    }

    override fun onMessageLongClicked(messageModel: MessageModel) {
        selectedMessage = messageModel
    }

    override fun onFilePicked(pickedFile: PickedFile?) {
        val file: File? = pickedFile?.file
        // Both the picked file and its File must be present. Otherwise the selection is cleared.
        selectedFile.value = if (pickedFile != null && file != null) {
            filesRepository.toUri(file) to pickedFile.fileName
        } else {
            null
        }
    }

    override fun onScreenLoaded(name: String) {
        screenLoadAnalyticsTracker.trackScreenLoaded(name)
    }

    override fun onSelectedFileCleared() {
        selectedFile.value = null
    }

    override fun onMenuHidden() {
        isMenuVisible.value = false
    }

    override fun onAttachmentPickerClosed() {
        isAttachmentPickerVisible.value = false
    }

    private suspend fun loadEmptyState() {
        try {
            // After each suspension the state is checked again, so a state set elsewhere in the
            // meantime is not overwritten.
            if (emptyState.value != ChatEmptyState.LoadingMessage) return
            val feedId: String? = initParams.feedId
            if (feedId == null || feedId.isBlank()) {
                emptyState.value = ChatEmptyState.Empty
                return
            }
            val task: ChatTask = loadTask()
            // A missing hideDetails counts as hidden.
            val hideDetails: Boolean = task.hideDetails ?: true
            if (emptyState.value != ChatEmptyState.LoadingMessage) return
            emptyState.value = if (hideDetails) {
                ChatEmptyState.Empty
            } else {
                ChatEmptyState.Content(toEmptyStateInfo(task.details))
            }
        } catch (e: Throwable) {
            firebaseCrashlytics.recordException(e)
            if (emptyState.value != ChatEmptyState.LoadingMessage) return
            emptyState.value = ChatEmptyState.Empty
        }
    }

    override fun onOptionsHidden() {
        isOptionsVisible.value = false
    }

    override fun onInputChanged(message: String) {
        inputText.value = message
    }

    private suspend fun loadChatSuggestions() {
        // This switches the interactor to TELEMED before the session check, and the switch lasts
        // for every later call.
        chatInteractor.setChatType(ChatType.TELEMED)
        try {
            val sessionId: String = loadSessionId()
            if (sessionId.isEmpty()) return
            chatInteractor.fetchSuggestions(sessionId)
            // collect suspends until the flow ends or fails. In onResume, refreshMessages runs
            // only after that. Exceptions are caught here, so refreshMessages still runs after a
            // failure.
            chatInteractor.observeSuggestions(sessionId)
                .flowOn(coroutineContextProvider.io())
                .collect { suggestions.value = it }
        } catch (e: Exception) {
            Logger.logErrorWithMessage(e, "Error with chat suggestions")
        }
    }

    override fun onReplyRequested(message: Pair<String, String>, messageId: String) {
        replyTitle.value = message.first
        replyText.value = message.second
        replyMessageId.value = messageId
    }

    /**
     * loadTask is cached, so the three status checks fetch the task at most once.
     */
    private suspend fun resolveReadOnlyMode(): Boolean {
        // Without an explicit value the chat is read-only once its task is cancelled or completed
        isReadOnlyMode = isReadOnlyMode
            ?: (loadTask().status == TaskStatus.CanceledByClient ||
                loadTask().status == TaskStatus.CanceledByOperator ||
                loadTask().status == TaskStatus.Completed)
        // After the assignment above the value is non-null, so this check does not throw.
        return requireNotNull(isReadOnlyMode) { "isReadOnlyMode must be initialized" }
    }

    override fun onOptionSelected(optionId: String) {
    }

    override fun onChatSheetClosed() {
        chatSheet.value = null
        openAuthIfNeeded()
    }

    override fun sendScheduledMessage(dateTime: ZonedDateTime?) {
        // onLoadMore ignores requests while this flag is true. It is cleared in the error handler
        // below.
        isLoadingMore = true
        launchSafely {
            // The inline history progress is shown only over content that is already visible. The
            // first load uses the screen-level loading state.
            isHistoryProgressVisible.value = screenState.value == ChatState.SHOW_CONTENT
            chatInteractor.loadHistory(dateTime, loadSessionId())
        }.onError {
            firebaseCrashlytics.recordException(it)
            Logger.logErrorWithMessage(it, "Failed to load messages")
            historyLoadError.value = true
            isLoadingMore = false
            systemMessageNotifier.showMessage(
                resourcesProvider.getString(ChatStrings.load_history_error),
                ColorIds.support_104
            )
        }.onFinally {
            isHistoryProgressVisible.value = false
        }.start()
    }

    override fun onMenuShown() {
        isMenuVisible.value = true
    }

    override fun onScrollStateChanged(isAtBottom: Boolean) {
        isScrollDownVisible.value = !isAtBottom
        this.isAtBottom = isAtBottom
    }

    override fun onLoadMore() {
        if (isLoadingMore) {
            return
        }
        // The last item's date is the paging cursor. For an empty list the cursor is null, the
        // same as the initial loadHistory in loadChat.
        val lastItem: ChatItem? = messages.value.lastOrNull()
        sendScheduledMessage(lastItem?.date)
    }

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
            chatInteractor.selectOption(item)
        }.onError {
            firebaseCrashlytics.recordException(it)
        }.start()
    }

    override fun onCleared() {
        // Removes the listener added in initChat.
        connectivityProvider.removeListener(this)
        super.onCleared()
    }

    override fun onResume(owner: LifecycleOwner) {
        launchSafelyIn(CoroutineScope(coroutineContextProvider.io())) {
            loadChat(false)
            loadChatSuggestions()
            chatInteractor.refreshMessages(loadSessionId())
        }.onError {
            firebaseCrashlytics.recordException(it)
            Logger.logError(it)
        }.start()
    }

    override fun onStateChanged(isConnected: Boolean) {
        // Only a transition to connected triggers a reconnect. A disconnect does nothing.
        if (isConnected) {
            launchSafely {
                chatInteractor.connect(loadSessionId())
            }.onError {
                firebaseCrashlytics.recordException(it)
                Logger.logDebug(it)
            }.start()
        }
    }

    override fun onMessageAction(model: ChatItem) {
        launchSafely {
            chatInteractor.handleMessageAction(model)
        }.onError {
            firebaseCrashlytics.recordException(it)
        }.start()
    }

    private fun showDoctorConnected() {
        showTransientMessage("", StringResources5.chat_doctor_connected)
    }

    override fun onMessageClicked(item: ChatItem) {
        launchSafely {
            chatInteractor.openMessage(item)
        }.onError {
            firebaseCrashlytics.recordException(it)
        }.start()
    }

    private fun hideTypingIndicator() {
        isTransientMessageVisible.value = false
    }

    override fun onReplyShown() {
        isReplyVisible.value = true
    }

    override fun loadChat(showRefresh: Boolean) {
        isRefreshing.value = showRefresh
        launchSafely {
            // When content is already showing it stays visible during a reload, and the state does
            // not switch back to LOADING.
            if (screenState.value != ChatState.SHOW_CONTENT) {
                screenState.value = ChatState.LOADING
            }
            // The connection is made before history loads. Send is enabled and content shown only
            // if every step succeeds. Any failure sets ERROR.
            chatInteractor.connect(loadSessionId())
            chatInteractor.loadHistory(null, loadSessionId())
            val readOnly: Boolean = resolveReadOnlyMode()
            isReadOnlyMode = readOnly
            readOnlyMode.value = readOnly
            screenState.value = ChatState.SHOW_CONTENT
            isSendEnabled.value = true
        }.onError {
            firebaseCrashlytics.recordException(it)
            screenState.value = ChatState.ERROR
        }.onFinally {
            isRefreshing.value = false
        }.start()
    }

    private fun showDoctorTyping() {
        isTransientMessageVisible.value = true
        transientMessage.value = resourcesProvider.getString(StringResources5.chat_doctor_typing) to true
    }

    override fun onReplyCleared() {
        replyTitle.value = ""
        replyText.value = ""
        replyMessageId.value = ""
        isReplyVisible.value = false
    }

    override fun openAuthIfNeeded() {
        if (!authInteractor.isLoggedIn()) {
            router.navigateTo(screens.authScreen())
        }
    }

    override fun onConfirmDialogRequested() {
        isConfirmDialogVisible.value = true
    }

    fun loadChatHistory() {
        launchSafelyIn(CoroutineScope(coroutineContextProvider.io())) {
            chatInteractor.refreshMessages(loadSessionId())
        }.onError {
            firebaseCrashlytics.recordException(it)
            Logger.logError(it)
        }.start()
    }

    override fun onDeleteConfirmed() {
        launchSafely {
            // selectedMessage comes from onMessageLongClicked. Without it the exception goes to
            // the error handler, which shows deleting_error.
            val messageId: String = selectedMessage?.messageId
                ?: throw IllegalStateException("messageId should not be null")
            chatInteractor.deleteMessage(messageId)
            // History reloads from the deleted item's date. If the item is not in the list, the
            // date is null.
            val item: ChatItem? = messages.value.firstOrNull { it.id == selectedMessage?.id }
            chatInteractor.loadHistory(item?.date, loadSessionId())
        }.onError {
            Logger.logError(it)
            firebaseCrashlytics.recordException(it)
            systemMessageNotifier.showMessage(
                resourcesProvider.getString(ChatStrings.deleting_error),
                ColorIds.support_104
            )
        }.onFinally {
            // Cleared on both success and failure, so each delete needs a new long-click.
            selectedMessage = null
        }.start()
    }

    private fun handleTransientEvent(event: ChatNewTransientMessageEvent, eventChatId: String) {
        // Event types not listed here are ignored.
        when (event.type) {
            "TelemedTaskPosition" -> {
                // A missing telemedData becomes -1, so nothing is shown.
                val position: Int = event.telemedData?.position ?: -1
                if (position > 0) {
                    transientMessage.value =
                        resourcesProvider.getFormattedString(StringResources5.telemed_queue, position.toString()) to false
                }
            }
            "telemed-update-status-event" -> {
                telemedStatusUpdated = true
            }
            "ping-client" -> {
                // The connected message appears only for the session that was captured when
                // observation started.
                if (event.chatId == eventChatId) {
                    showDoctorConnected()
                }
            }
        }
    }

    override fun onFileClicked(item: ChatItem) {
        launchSafely {
            chatInteractor.downloadFile(item, loadSessionId())
        }.onError {
            firebaseCrashlytics.recordException(it)
        }.start()
    }

    override fun onScrollPositionReset() {
        scrollPosition.value = -1
    }

    override fun onOptionsShown() {
        isOptionsVisible.value = true
    }

    private suspend fun loadSessionId(): String {
        // The resolution order is the cached id, then the init parameter, then the task's chatId.
        // The first result is stored, so later calls skip loadTask.
        val sessionId: String = chatId ?: initParams.chatId ?: loadTask().chatId
        chatId = sessionId
        return sessionId
    }
}

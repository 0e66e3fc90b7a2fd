/*
 * Backs a support chat screen: it holds the screen's UI state in MutableStateFlow fields and turns
 * user actions into calls on the chat interactor, repositories and router. Construction starts the
 * survey load and sets the chat type and entry point on the shared interactor. It then starts
 * long-lived collectors for messages, operator typing, chat events and the input text. Most
 * actions resolve the chat id through fetchChatId, which caches it in chatId, and run in a
 * launchSafely block whose onError handler records the exception and may change the screen state,
 * error text or input. Work started in onResume runs in a separate coroutineScope, which onCleared
 * cancels along with the connectivity listener.
 */
package app.core

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.core.team.chatdata.api.model.SuggestionRemoteModel
import com.core.team.renins.domain.core.ApiException
import com.google.common.collect.ImmutableList
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.time.ZonedDateTime
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Dagger builds this through ChatViewModelFactory, so only ChatInitParams comes from the caller
 * and every other argument is injected. Two DispatcherProvider instances are taken:
 * coroutineContextProvider feeds flowOn, and contextProvider builds coroutineScope.
 */
class SupportChatViewModel2 @AssistedInject constructor(
    @Assisted private val initParams: ChatInitParams,
    private val chatRepository: ChatRepository2,
    private val chatInteractor: ChatRepository,
    private val supportTaskKmpRepository: SupportTaskRepository,
    private val resourcesProvider: ResourcesProvider,
    private val coroutineContextProvider: DispatcherProvider,
    private val connectivityProvider: Registry2,
    private val feedbackStarter: FeedbackStarter,
    private val supportChatStarter: SupportChatStarter,
    private val contextProvider: DispatcherProvider,
    private val filesRepository: FilesRepository,
    private val screenLoadAnalyticsTracker: ScreenLoadAnalyticsTracker,
    private val supportChatUnreadMessagesObserver: SupportChatUnreadObserver,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val firebaseCrashlytics: FirebaseCrashlytics,
    private val nonFatalExceptionsLogger: NonFatalExceptionsLogger,
    remoteConfig: RemoteConfigReader,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>,
) : BaseChatViewModel(launchStarter, analyticsProvider, router, exceptionHandlers), ChatViewModelActions {

    /**
     * Dagger implements this assisted factory; create is how the per-screen ChatInitParams reach
     * the constructor.
     */
    @AssistedFactory
    interface ChatViewModelFactory {
        fun create(params: ChatInitParams): SupportChatViewModel2
    }

    // ========= Поля =========
    private var isHistoryLoading: Boolean = false
    /**
     * The pending typing-finished send from sendAfterDelay; notifyTyping cancels it.
     */
    private var sendJob: Job? = null
    /**
     * The latest onResume work, cancelled before the next resume starts its own.
     */
    private var resumeJob: Job? = null
    /**
     * Holds the async reset of the unread-message observer started in observeDraftMessage; nothing
     * here awaits it.
     */
    private var messagesJob: Deferred<*>? = null
    private var isChatActive: Boolean = false
    /**
     * Cached chat id. Empty means not resolved, and it stays empty for TELEMED or when the
     * repository returns null.
     */
    private var chatId: String = ""

    /**
     * Created lazily on first access. The SupervisorJob keeps one failed child from cancelling the
     * others, and onCleared cancels the whole scope.
     */
    val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(contextProvider.io() + SupervisorJob())
    }

    /**
     * Passed unchanged to sendMessage and uploadAttachment, while suggestions are always sent with
     * false.
     */
    private var isFeatureEnabled: Boolean = initParams.isFeatureEnabled

    override val errorMessage = MutableStateFlow("")
    override val isSending = MutableStateFlow(false)
    override val inputMode = MutableStateFlow(ChatInputMode.NONE)
    override val isTyping = MutableStateFlow(false)
    override val typingText = MutableStateFlow("")
    override val isHistoryReady = MutableStateFlow(false)
    override val isMenuVisible = MutableStateFlow(false)
    override val isEnabledState = MutableStateFlow(false)
    override val isClosed = MutableStateFlow(false)
    override val isLoadingMore = MutableStateFlow(false)
    override val messages = MutableStateFlow<List<ChatItem>>(ImmutableList.of())
    override val fileUri = MutableStateFlow<Uri>(Uri.EMPTY)
    override val isMediaPickerOpen = MutableStateFlow(false)
    // A chat opened with a message to answer (ChatInitParams.answerText) has it in its input.
    override val inputText = MutableStateFlow(initParams.answerText.orEmpty())
    override val attachment = MutableStateFlow<Pair<Any?, Any?>?>(null)
    override val screenState = MutableStateFlow(ScreenState2.LOADING)
    override val isUploading = MutableStateFlow(false)
    override val survey = MutableStateFlow<Survey?>(null)
    private val placeholderText = MutableStateFlow("")
    val messageId = MutableStateFlow("")
    override val messageBody = MutableStateFlow("")
    override val messageTitle = MutableStateFlow("")
    override val isMessageDialogVisible = MutableStateFlow(false)
    /**
     * -1 means no option is selected; resetSelectedOption puts it back.
     */
    override val selectedOptionIndex = MutableStateFlow(-1)
    /**
     * Read once at construction; nothing in this class updates it afterwards.
     */
    override val remoteFeatureFlag = MutableStateFlow(remoteConfig.chatFeatureFlag())
    override val isDialogOpen = MutableStateFlow(false)
    override val suggestions = MutableStateFlow<List<SuggestionRemoteModel>>(emptyList())
    private val isSendEnabled = MutableStateFlow(false)
    /**
     * Starts true while isEnabledState starts false, and setOffline keeps the two opposite.
     */
    private var isOffline: Boolean = true

    // ========= Инициализация =========
    init {
        // observeDraftMessage and startBackgroundJobs run after setSession and setEntryPoint, so
        // ids they fetch use this screen's chat type. loadSurvey is started earlier and reads the
        // session only when its block runs.
        loadSurvey()
        chatInteractor.setSession(initParams.chatType)
        chatInteractor.setEntryPoint(initParams.entryPoint)
        observeDraftMessage()
        startBackgroundJobs()
    }

    // ========= Вспомогательные методы =========
    private suspend fun fetchChatId(): String {
        // A non-empty id is returned from the cache without a repository call. For TELEMED or a
        // null result chatId stays empty, so the lookup repeats on the next call.
        if (chatId.isEmpty()) {
            // Для телемеда идентификатор чата не запрашивается
            val loadedChatId = when (chatInteractor.getSession()) {
                ChatType.TELEMED -> null
                else -> chatRepository.getChatId(chatInteractor.getSession())
            }
            chatId = loadedChatId ?: ""
        }
        return chatId
    }

    /**
     * Returns only when the message flow ends or fails, so inside onResume it keeps the resume job
     * alive. Each message list replaces suggestions with those of its last message, or with an
     * empty list.
     */
    private suspend fun loadSuggestions() {
        // This sets the shared chat type to the screen's own type before the id is fetched. For
        // TELEMED the id is empty and the message collection below is skipped.
        chatInteractor.setSession(initParams.chatType)
        try {
            val loadedChatId = fetchChatId()
            if (loadedChatId.isNotEmpty()) {
                chatInteractor.joinChat(loadedChatId)
                chatInteractor.observeMessages(loadedChatId)
                    .flowOn(coroutineContextProvider.io())
                    .collect { chatMessages ->
                        suggestions.value = chatMessages.lastOrNull()?.suggestions.orEmpty()
                    }
            }
        } catch (e: Exception) {
            // Failures here, including the id lookup, are only logged, and suggestions keep their
            // last value.
            CoroutineCheck.logWithMessage(e, "Error with chat suggestions")
        }
    }

    /**
     * The label is set only for SUPPORT chats; other types show the indicator with whatever
     * typingText already holds.
     */
    private fun showTyping() {
        isTyping.value = true
        when (chatInteractor.getSession()) {
            ChatType.SUPPORT -> typingText.value = resourcesProvider.getString(StringResources4.chat_operator_typing)
            else -> Unit
        }
    }

    private fun hideTyping() {
        isTyping.value = false
    }

    private fun showErrorText(text: String, resId: Int) {
        isTyping.value = true
        typingText.value = resourcesProvider.getFormattedString(resId, text)
    }

    /**
     * Called for each new non-empty input value. It cancels a pending typing-finished send and
     * then reports that the user is typing.
     */
    private fun notifyTyping() {
        launchSafely {
            sendJob?.cancel()
            chatInteractor.sendTyping(fetchChatId())
        }.onError { handleLogError(it) }.execute()
    }

    /**
     * Sends typing-finished 1000 ms later through sendJob, unless notifyTyping cancels it first.
     */
    private fun sendAfterDelay() {
        sendJob = launchSafely {
            delay(1_000L)
            chatInteractor.sendTypingFinished(fetchChatId())
        }.onError { handleLogError(it) }.execute()
    }

    private fun startBackgroundJobs() {
        // A StateFlow emits its current value first and then only changed values. So a non-empty
        // answerText reports typing at once, and setting the same text again reports nothing.
        viewModelScope.launch(Dispatchers.IO) {
            inputText.collect { text ->
                if (text.isNotEmpty()) notifyTyping()
            }
        }
    }

    fun observeDraftMessage() {
        launchSafely {
            // A failed start message is logged as ChatStartException and does not stop the chat
            // fetch and message collection that follow.
            if (initParams.startMessage.isNotEmpty()) {
                try {
                    chatInteractor.sendStartMessage(initParams.startMessage)
                } catch (e: Exception) {
                    nonFatalExceptionsLogger.log(ChatStartException(e))
                }
            }
            chatInteractor.fetchChats()
            // Passes false so the screen is not set back to LOADING; this refresh runs in its own
            // launch.
            refreshChatState(false)
            // This collect keeps the block suspended while the flow is open. Each list replaces
            // messages and sets SHOW_CONTENT, even after an ERROR state.
            chatInteractor.observeMessages(fetchChatId())
                .flowOn(coroutineContextProvider.io())
                .collect { chatMessages ->
                    messages.value = chatMessages
                    screenState.value = ScreenState2.SHOW_CONTENT
                }
        }.onError { handleLogError(it) }.execute()
        viewModelScope.launch(Dispatchers.IO) {
            chatInteractor.observeTyping().collect { isOperatorTyping ->
                if (isOperatorTyping) showTyping() else hideTyping()
            }
        }
        launchSafely {
            messagesJob = async { supportChatUnreadMessagesObserver.reset() }
        }.onError { handleLogError(it) }.execute()
        launchSafely {
            // Each event overwrites isChatActive with its latest flag.
            chatInteractor.observeEvents(fetchChatId()).collect { event ->
                isChatActive = event.isChatActive
            }
        }.onError { handleLogError(it) }.execute()
        connectivityProvider.addListener(this)
    }

    fun loadSurvey() {
        launchSafely {
            // fetchChatId already stores its result in chatId, so this assignment keeps the same
            // value.
            chatId = chatId.ifEmpty { fetchChatId() }
            survey.value = supportTaskKmpRepository.getSurvey(chatId)
            val options = survey.value?.options
            // Buttons appear only when the survey has at least one option; a null survey or empty
            // options gives text input.
            inputMode.value = if (!options.isNullOrEmpty()) {
                ChatInputMode.SURVEY_BUTTONS
            } else {
                ChatInputMode.MESSAGE_EDIT_TEXT
            }
        }.onError {
            // Any failure, including the chat id lookup, clears the survey and falls back to text
            // input.
            resetSurvey()
            CoroutineCheck.logWarning(it)
        }.execute()
    }

    fun resetSurvey() {
        survey.value = null
        inputMode.value = ChatInputMode.MESSAGE_EDIT_TEXT
    }

    override fun setOffline(isOffline: Boolean) {
        isEnabledState.value = !isOffline
        this.isOffline = isOffline
    }

    override fun refreshChatState(showLoading: Boolean) {
        launchSafely {
            // With showLoading false the current state stays until the fetch succeeds; any failure
            // sets ERROR through handleScreenError.
            if (showLoading) screenState.value = ScreenState2.LOADING
            chatInteractor.fetchMessagesSince(null, fetchChatId())
            screenState.value = ScreenState2.SHOW_CONTENT
        }.onError { handleScreenError(it) }.execute()
    }

    /**
     * Puts message into the input and schedules typing-finished; it does not send the message.
     */
    override fun clearAndSend(message: String) {
        inputText.value = message
        sendAfterDelay()
    }

    override fun sendTextMessage(text: String?) {
        launchSafely {
            // messageId.value carries the draft id from setMessageDraft, or an empty string when
            // no draft is set.
            chatInteractor.sendMessage(text, null, fetchChatId(), isFeatureEnabled, messageId.value)
            // The input is cleared after a send, and handleSendMessageError also clears it on
            // failure.
            inputText.value = ""
            clearMessageDraft()
        }.onError { handleSendMessageError(it) }.execute()
    }

    override fun sendSuggestion(suggestionRemoteModel: SuggestionRemoteModel) {
        launchSafely {
            // Suggestions go out with the flag false and no draft id. There is no onError handler,
            // and suggestions are cleared only after the send returns.
            chatInteractor.sendMessage(suggestionRemoteModel.payload.text, null, fetchChatId(), false, "")
            suggestions.value = emptyList()
        }.execute()
    }

    override fun submitIssue() {
        launchSafely {
            val loadedChatId = fetchChatId()
            // The issue number is always requested for SUPPORT, whatever the screen's chat type. A
            // null number throws, so there is no navigation and handleLogError gets the error.
            val issueNumber = chatRepository.getIssueNumber(ChatType.SUPPORT)
                ?: throw IllegalArgumentException("IssueNumber should not be null")
            router.navigateTo(
                feedbackStarter.createFeedbackScreen(
                    FeedbackStarter.ActivityType.Assisting.activityTypeName,
                    FeedbackStarter.ConsultationType.Assisting.consultationTypeName,
                    FeedbackStarter.Scenario.Assisting.scenarioName,
                    loadedChatId,
                    issueNumber
                )
            )
        }.onError { handleLogError(it) }.execute()
    }

    override fun submitSurveyAnswer(optionId: String) {
        launchSafely {
            val eventId = survey.value?.eventId
                ?: throw IllegalStateException("eventId should not be null")
            // The survey is cleared on success and on failure, so the input returns to text mode
            // either way.
            supportTaskKmpRepository.answerSurvey(eventId, optionId)
            resetSurvey()
        }.onError {
            resetSurvey()
            nonFatalExceptionsLogger.log(SurveyAnswerException(it))
            CoroutineCheck.log(it)
        }.execute()
    }

    override fun uploadFile(fileUri: Uri) {
        // The random id tags this upload, so handleFileSendError can mark that message as failed.
        val tempId = UUID.randomUUID().toString()
        launchSafely {
            chatInteractor.uploadAttachment(fileUri, fetchChatId(), tempId, isFeatureEnabled)
        }.onError { handleFileSendError(it, tempId) }.execute()
    }

    override fun resendMessage(resendMessage: Pair<*, *>) {
        launchSafely {
            val resolvedChatId = fetchChatId()
            // sendTextMessage runs once, after the first event the flow emits. A
            // non-String first element is sent as null.
            chatInteractor.observeEvents(resolvedChatId).first()
            sendTextMessage(resendMessage.first as? String)
        }.onError { handleLogOnly(it) }.execute()
    }

    override fun editMessage(model: ChatItem) {
        launchSafely {
            chatInteractor.editMessage(model, model.model.message.orEmpty())
        }.onError { handleLogOnly(it) }.execute()
    }

    override fun retryMessage(item: ChatItem) {
        launchSafely {
            chatInteractor.forwardMessage(item)
        }.onError { handleLogError(it) }.execute()
    }

    override fun deleteMessage(item: ChatItem) {
        launchSafely {
            chatInteractor.deleteMessage(item)
        }.onError { handleLogError(it) }.execute()
    }

    override fun handleItemClick(item: ChatEvent) {
        launchSafely {
            // A non-null result that is not a DownloadedFile fails the cast, and the exception is
            // only recorded. A null result clears the attachment.
            setAttachment(chatInteractor.sendRequest(item) as DownloadedFile?)
        }.onError { handleLogOnly(it) }.execute()
    }

    override fun handleDeepLink(url: String) {
        // Removes one trailing backslash-and-quote pair, so a query of chatId=42\" gives 42.
        val appointmentChatId = Uri.parse(url).getQueryParameter("chatId")?.removeSuffix("\\\"")
        // A url without a chatId parameter does nothing, and an empty chatId shows the appointment
        // form error instead of navigating.
        if (appointmentChatId != null) {
            if (appointmentChatId.isNotEmpty()) {
                router.navigateTo(supportChatStarter.createAppointmentScreen(AppointmentInitParams(appointmentChatId)))
                return
            }
            systemMessageNotifier.show(
                resourcesProvider.getString(ErrorStrings.appointment_form_error),
                ColorResources.support_104
            )
        }
    }

    override fun trackScreen(name: String) {
        screenLoadAnalyticsTracker.onScreenLoaded(name)
    }

    override fun resetSelectedOption() {
        selectedOptionIndex.value = -1
    }

    override fun stopSending() {
        isSending.value = false
    }

    override fun clearError() {
        errorMessage.value = ""
    }

    override fun setMessageDraft(message: Pair<String, String>, messageId: String) {
        messageTitle.value = message.first
        messageBody.value = message.second
        this.messageId.value = messageId
    }

    override fun clearMessageDraft() {
        messageTitle.value = ""
        messageBody.value = ""
        messageId.value = ""
        isMessageDialogVisible.value = false
    }

    override fun showMessageDialog() {
        isMessageDialogVisible.value = true
    }

    override fun openDialog() {
        isDialogOpen.value = true
    }

    override fun hideDialog() {
        isDialogOpen.value = false
    }

    override fun showMenu() {
        isMenuVisible.value = true
    }

    override fun hideMenu() {
        isMenuVisible.value = false
    }

    override fun clearAttachment() {
        attachment.value = null
    }

    override fun clearFileUri() {
        fileUri.value = Uri.EMPTY
    }

    override fun setAttachment(downloadedFile: DownloadedFile?) {
        val file = downloadedFile?.file
        // The attachment pairs the file's uri with its name. It becomes null if either the
        // downloaded file or its file is missing.
        attachment.value = if (downloadedFile != null && file != null) {
            filesRepository.getUri(file) to downloadedFile.name
        } else {
            null
        }
    }

    override fun createImageFile() {
        fileUri.value = filesRepository.createFile("jpg")
    }

    override fun openMediaPicker() {
        isMediaPickerOpen.value = true
    }

    override fun hideMediaPicker() {
        isMediaPickerOpen.value = false
    }

    override fun onCleared() {
        // Cancelling stops the resume work, including the suggestion collection. If onResume never
        // ran, this access creates the scope just to cancel it.
        coroutineScope.cancel()
        connectivityProvider.removeListener(this)
        super.onCleared()
    }

    override fun onResume(owner: LifecycleOwner) {
        // This runs in coroutineScope rather than viewModelScope, and onCleared cancels it; a
        // resume replaces the previous resume's work.
        resumeJob?.cancel()
        resumeJob = launchSafelyIn(coroutineScope) {
            // History is marked ready here only when content is already shown; otherwise
            // loadChatAt sets it after a fetch.
            if (screenState.value == ScreenState2.SHOW_CONTENT) {
                isHistoryReady.value = true
            }
            chatInteractor.markRead(fetchChatId())
            loadSuggestions()
        }.onError { handleLogError(it) }.execute()
    }

    override fun onStateChanged(isDeactivated: Boolean) {
        // Only true does anything. It starts the chat with the chatId field as it stands, which is
        // still empty before any lookup, then refetches. Failures are recorded but not shown.
        if (isDeactivated) {
            launchSafely {
                chatInteractor.startChat(chatId)
                chatInteractor.fetchMessagesSince(null, fetchChatId())
            }.onError {
                firebaseCrashlytics.recordException(it)
                CoroutineCheck.logDebug(it)
            }.execute()
        }
    }

    override fun loadOlderMessages() {
        // The flag is set before the launch, so calls made while a load runs return at once.
        if (isHistoryLoading) return
        // The cursor is the creation time of the oldest item. With an empty list it is null, the
        // same value a full refresh passes.
        loadChatAt(messages.value.firstOrNull()?.time)
    }

    fun loadChatAt(before: ZonedDateTime?) {
        isHistoryLoading = true
        launchSafely {
            // The loading-more indicator shows only when content is on screen; onCompletion clears
            // it and the guard flag.
            isLoadingMore.value = screenState.value == ScreenState2.SHOW_CONTENT
            chatInteractor.fetchMessagesSince(before, fetchChatId())
            isHistoryReady.value = true
        }.onError { handleLoadHistoryError(it) }
            .onCompletion { isLoadingMore.value = false; isHistoryLoading = false }
            .execute()
    }

    /**
     * messageId here is the upload's temporary id, not the draft field of the same name.
     */
    private fun handleFileSendError(throwable: Throwable, messageId: String) {
        firebaseCrashlytics.recordException(throwable)
        CoroutineCheck.logWithMessage(throwable, "Failed to send file")
        launchSafely {
            chatInteractor.markMessageFailed(messageId)
        }.onError { CoroutineCheck.log(it) }.execute()
        val model = mapError(throwable)
        // A 413 response replaces the model's description with the complaint error string;
        // errorMessage takes the model's message.
        if (throwable is ApiException) {
            val response = throwable.response
            if (response != null && response.code() == 413) {
                model.description = resourcesProvider.getString(StringResources4.complaint_error)
            }
        }
        errorMessage.value = model.message
    }

    /**
     * Shown as a system message rather than through errorMessage or screenState, so messages
     * already loaded stay visible.
     */
    private fun handleLoadHistoryError(throwable: Throwable) {
        firebaseCrashlytics.recordException(throwable)
        CoroutineCheck.logWithMessage(throwable, "Failed to load messages")
        systemMessageNotifier.show(
            resourcesProvider.getString(ErrorStrings.load_history_error),
            ColorResources.support_104
        )
    }

    /**
     * Clears the input so the failed text does not stay in it.
     */
    private fun handleSendMessageError(throwable: Throwable) {
        inputText.value = ""
        firebaseCrashlytics.recordException(throwable)
        CoroutineCheck.log(throwable)
    }

    private fun handleLogError(throwable: Throwable) {
        firebaseCrashlytics.recordException(throwable)
        CoroutineCheck.log(throwable)
    }

    private fun handleLogOnly(throwable: Throwable) {
        firebaseCrashlytics.recordException(throwable)
    }

    /**
     * Unlike the other handlers, this one switches the whole screen to ERROR.
     */
    private fun handleScreenError(throwable: Throwable) {
        firebaseCrashlytics.recordException(throwable)
        screenState.value = ScreenState2.ERROR
    }
}

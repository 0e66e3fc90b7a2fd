/*
 * Keeps each chat's list of items in step with the chat hub and with the user's actions, on top of
 * a repository that stores items per chat id. An outgoing message becomes a request and is shown
 * at once as an item in upload progress. It is then sent in a detached coroutine. The hub's echo
 * of that message, matched by traceId or message id, replaces the item as delivered, and a failed
 * send marks it undelivered instead. Incoming messages become own or operator items by comparing
 * their client id with getToken, and file items without a known size pass through a shared flow to
 * a collector, started by observeMessages, that looks the size up. fetchChats must run before the
 * hub's event flows yield anything, since it connects and starts the intake.
 */
package app.core

import android.net.Uri
import com.core.team.chatdata.api.model.request.ChatConfirmReadRequest
import com.core.team.chatdata.api.model.request.ChatMessageRequest
import com.core.team.chatdata.api.model.response.DataRemoteModel
import com.core.team.chatdata.api.model.response.Sender
import java.time.ZonedDateTime
import java.util.UUID
import com.core.team.chatdata.api.model.response.ChatNewMessageEventResponse
import com.core.team.chatdata.api.model.response.ChatNewTransientMessageEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull

class ChatManager(
    private val chatRepository: ChatRepository2,
    private val filesRepository: FileStorage,
    private val chatHandler: ChatApi2,
    private val analyticsProvider: AnalyticsProvider,
    private val deviceInfo: DeviceIdentity,
    private val accountKmpRepository: AccountRepository2
) : ChatRepository {
    // File items whose size is still unknown; collected in observeMessages to load their info
    private val actionEvents = MutableSharedFlow<ChatEvent>(
        extraBufferCapacity = 100,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )
    /**
     * Besides getSession, only openChatIfClosed reads it: under TELEMED a chat in the "New" status
     * is not reopened before sending.
     */
    var chatType: ChatType = ChatType.SUPPORT
    /**
     * setEntryPoint replaces it, and its value goes with the queue request in openChatIfClosed.
     */
    var uiState: ChatUiState = ChatUiState.EMPTY

    /**
     * Maps each new-message event to an item marked delivered, without storing it; events whose
     * type toChatItem does not know yield null and are dropped.
     */
    override fun getMessageFlow(): Flow<ChatItem> =
        chatHandler.observeEvents().filterIsInstance<ChatNewMessageEventResponse>().mapNotNull { toChatItem(it.toChatMessage(), DeliveryStatus.DELIVERED) }

    override fun getSession(): ChatType = chatType

    override fun setSession(value: ChatType) {
        chatType = value
    }

    /**
     * The connection is requested before the intake subscribes, and hubEvents waits for that
     * connection in any case.
     */
    override suspend fun fetchChats() {
        chatHandler.connect()
        startIntake()
    }

    /**
     * A client id set with setToken wins over the account's user id; the result is sent as the
     * client id of outgoing messages and decides in isCurrentUser which items are the user's own.
     */
    override fun getToken(): String {
        return token ?: accountKmpRepository.getUserId()
    }

    // The members ChatRepository names besides, and those the chat screens call.

    /** The user's client id in the chats, when not the signed-in account's. */
    private var token: String? = null
    private var listener: ChatListener? = null
    private var startMessage: String? = null
    /**
     * The collector of actionEvents; observeMessages starts it when it is not active.
     */
    private var fileInfoJob: Job? = null
    /**
     * Lets startIntake skip a second start while an intake is still running.
     */
    private var intakeJob: Job? = null
    /**
     * With a SupervisorJob, one failed child does not cancel the others; the intake runs here on
     * the IO dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun setToken(value: String) {
        token = value
    }

    override fun setListener(listener: ChatListener) {
        this.listener = listener
    }

    override fun setEntryPoint(entryPoint: String) {
        uiState = ChatUiState(entryPoint)
    }

    /** Sends [ailment] as the first message of chat [language] (a pending message once its chat is known). */
    override suspend fun createChat(ailment: String, language: String) {
        // Blank or whitespace-only text sends nothing.
        if (ailment.isNotBlank()) sendMessage(ailment, null, language, false, "")
    }

    /** Chats have no titles here: the chat API names no call for one. */
    override fun updateTitle(newTitle: String, chatId: String) {
        throw UnsupportedOperationException("The chat API has no chat titles")
    }

    /**
     * Blocking delegates to startChatBot: the hub connects and the chat is left, with failures
     * only logged.
     */
    override suspend fun blockUser(chatId: String) = startChatBot(chatId)

    /** Chats are not removed from the app: the chat API names no call for it. */
    override fun removeChat(chatId: String) {
        throw UnsupportedOperationException("The chat API removes no chats")
    }

    /** A message not delivered leaves the list, so its text can be written anew. */
    override suspend fun editMessage(item: ChatItem, value: String) {
        // Only an item without a message id is removed, matched by its traceId; an item that has a
        // message id is left as it is.
        if (item.model.messageId.isEmpty()) removeMessage(item.model.chatId, item.model.traceId)
    }

    /**
     * Each collector waits for the hub connection on its own, then keeps only typing events.
     */
    override fun observeTyping(): Flow<Boolean> = hubEvents().filterIsInstance<ChatEvent2.TypingEvent>().map { it.isTyping }

    /**
     * Routing start and end become chat-active true and false; every other hub event is dropped.
     */
    override fun observeEvents(chatId: String): Flow<ChatStateEvent> = hubEvents().mapNotNull {
        when (it) {
            ChatEvent2.RoutingStartedEvent -> ChatStateEvent(isChatActive = true)
            ChatEvent2.RoutingEndedEvent -> ChatStateEvent(isChatActive = false)
            else -> null
        }
    }

    override fun observeTransientEvents(): Flow<ChatNewTransientMessageEvent> =
        hubEvents().filterIsInstance<ChatEvent2.TransientEvent>().map { it.event }

    /** The hub's events, once it is connected (the chat may open before that). */
    private fun hubEvents(): Flow<ChatEvent2> = flow {
        // Suspends until connected, so a screen that starts collecting early simply gets its
        // events later.
        chatHandler.awaitConnection()
        emitAll(chatHandler.observeMessages().filterIsInstance<ChatEvent2>())
    }

    /** The chat is not known yet: the message goes out when the chat is joined. */
    override suspend fun sendStartMessage(text: String) {
        startMessage = text
    }

    /**
     * Typing start is reported to the hub as marking the chat open; typing finished, below, as
     * marking it closed.
     */
    override suspend fun sendTyping(chatId: String) = chatHandler.markChatOpen(chatId)

    override suspend fun sendTypingFinished(chatId: String) = chatHandler.markChatClosed(chatId)

    /**
     * The failure status that offers the error options, unlike the UNDELIVERED status set when a
     * send throws.
     */
    override suspend fun markMessageFailed(traceId: String) = markMessageFailed(traceId, DeliveryStatus.SHOW_ERROR_OPTION)

    /** The item sent under [traceId], in any chat, takes [status]. */
    private suspend fun markMessageFailed(traceId: String, status: DeliveryStatus) {
        // Every chat is scanned because only the traceId is known; in each chat only the first
        // item with that traceId is updated, and chats without it are left untouched.
        chatRepository.chatItems.value.forEach { (chatId, items) ->
            items.firstOrNull { it.model.traceId == traceId }?.let { markAsFailed(it.withStatus(status), chatId, status) }
        }
    }

    /**
     * Takes the hub's new messages into the chats' items from now on: subscribed at once, before the
     * chat is joined, so no message of the chat comes in unseen.
     */
    private fun startIntake() {
        // A finished or never-started job lets a new intake start, for example after the previous
        // one failed.
        if (intakeJob?.isActive == true) return
        // UNDISPATCHED runs the body in the caller until its first suspension, so both
        // subscriptions exist before startIntake returns and joinChat runs.
        intakeJob = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            // The flow's side effect of storing each message is what counts; the collected values
            // are discarded.
            launch(start = CoroutineStart.UNDISPATCHED) { observeIncomingMessages().collect() }
            // The operator's suggested answers go with the chat's newest message.
            hubEvents().filterIsInstance<ChatEvent2.SuggestionsEvent>().collect { event ->
                val chatId = event.suggestions.chatId ?: return@collect
                // Only an operator text item at the end of the list gets the suggestions; if the
                // last item is anything else, or the list is empty, the list comes back unchanged.
                chatRepository.updateItems(chatId) { list ->
                    list.lastOrNull()?.let { last ->
                        (last as? ChatOperatorItem)?.let { list[list.lastIndex] = it.copy(suggestions = event.suggestions.suggestions) }
                    }
                    list
                }
            }
        }
    }

    override suspend fun fetchMessages(chatId: String) {
        withContext(Dispatchers.IO) {
            chatRepository.fetchMessages(chatId)
        }
    }

    override suspend fun deleteChat(chatId: String) {
        withContext(Dispatchers.IO) {
            chatRepository.deleteChat(chatId)
        }
    }

    override suspend fun fetchMessagesSince(time: ZonedDateTime?, chatId: String) {
        withContext(Dispatchers.IO) {
            // A null time loads the chat in full, and only in that case does updateDeliveredStatus
            // confirm reading.
            val messages = chatRepository.loadMessagesSince(time, chatId)
            updateDeliveredStatus(messages, chatId, time)
        }
    }

    override suspend fun uploadAttachment(fileUri: Uri, chatId: String, text: String, planing: Boolean) {
        // A local item for the picked file is shown while the file is copied and its data fetched.
        val item = ChatOwnFileItem.create(chatId, text, filesRepository.getFilePath(fileUri))
        insertItem(item)
        val uploadedFile = filesRepository.copyUriToFile(fileUri)
        val file = chatRepository.getFileData(uploadedFile.id, uploadedFile.fileName)
        // The local item is removed before sending, since the sent message gets its own item under
        // a new traceId.
        deleteMessage(item)
        sendMessage(null, file, chatId, planing, "")
    }

    override suspend fun sendMessage(
        text: String?,
        file: DocumentDomainModel?,
        chatId: String,
        planing: Boolean,
        messageId: String?
    ) {
        // The chat is opened before anything is built; sendMessageRequest checks this again before
        // adding the item.
        openChatIfClosed(chatId)

        // Trimmed text, or null when nothing remains: "  hi " becomes "hi" and "   " becomes null.
        val cleanText = text?.trim().takeUnless { it.isNullOrEmpty() }
        // A fresh traceId ties the pending item to the hub's echo and to failure marking.
        val traceId = UUID.randomUUID().toString()
        val messageType = if (file != null) "File" else "Text"

        // Sent as the client id, so isCurrentUser later takes the echoed message for the user's
        // own.
        val appId = getToken()
        val fileDate = file?.creationDate?.toServerDateString()
        val metadata = DataRemoteModel(
            clientId = appId,
            creationDate = fileDate,
            fileId = file?.fileId,
            fileName = file?.fileName,
            title = file?.title,
            sender = Sender(deviceInfo.getDeviceId()),
            documentId = file?.id,
            route = file?.route,
            externalId = file?.externalId,
            uploadDate = null,
            contentType = file?.mediaType?.type,
            size = file?.size,
            selectedService = if (planing) "PlaningToClinic" else null
        )

        // A text message carries data only for planning a clinic visit.
        val message = ChatMessageRequest(
            chatId,
            traceId,
            cleanText,
            messageType,
            messageId?.ifEmpty { null },
            metadata.takeIf { file != null || planing }
        )

        // Handed to the repository before the item is added and the hub send starts.
        chatRepository.sendMessage(message)

        // Adds the item and starts the send, without waiting for delivery.
        sendMessageRequest(message, chatId)
    }

    override suspend fun forwardMessage(item: ChatItem) {
        // The item shows upload progress in place of its old state, found by traceId or message
        // id.
        chatRepository.updateItems(item.model.chatId) { list ->
            list.replaceOrAdd(item.withStatus(DeliveryStatus.UPLOAD_IN_PROGRESS)) { item.isDuplicateItem(it) }
        }
        val message = item.model
        // Rebuilt from the item's model with its original traceId, so the hub's echo replaces this
        // same item.
        val request = ChatMessageRequest(
            message.chatId,
            message.traceId,
            message.message,
            message.type.name,
            message.messageId.ifEmpty { null },
            message.data?.toDataRemoteModel()
        )
        sendMessageRequest(request, item.model.chatId)
    }

    /**
     * The item, carrying status, takes the place of any duplicate found by traceId or message id.
     */
    suspend fun markAsFailed(item: ChatItem, chatId: String, status: DeliveryStatus = DeliveryStatus.SHOW_ERROR_OPTION) {
        chatRepository.updateItems(chatId) { list ->
            list.replaceOrAdd(item.withStatus(status)) { item.isDuplicateItem(it) }
        }
    }

    override suspend fun markRead(chatId: String): List<ChatMessageDomainModel> {
        // Read is confirmed only for the last message from others; an empty list confirms nothing
        // but is still returned.
        val messages = chatRepository.getMessagesFromOthers(chatId)
        if (messages.isNotEmpty()) {
            val lastMessage = messages.last()
            confirmRead(lastMessage.chatId, lastMessage.messageId)
        }
        return messages
    }

    override suspend fun deleteMessage(item: ChatItem) {
        // The stored message is removed first, then the item in the chat's list.
        chatRepository.removeMessage(item.model.chatId, item.model.traceId)
        chatRepository.updateItems(item.model.chatId) { list ->
            if (item.model.traceId.isNotEmpty()) {
                // Guarded by the empty check, since an empty traceId would match every other item
                // without one.
                list.removeIf { item.model.traceId == it.model.traceId }
            }
            list
        }
    }

    suspend fun removeMessage(chatId: String, traceId: String) {
        chatRepository.removeMessage(chatId, traceId)
        chatRepository.updateItems(chatId) { list ->
            if (traceId.isNotEmpty()) {
                list.removeIf { traceId == it.model.traceId }
            }
            list
        }
    }

    override suspend fun joinChat(chatId: String) {
        chatHandler.joinChat(chatId)
        // The pending start message is cleared before sending, so a second join does not send it
        // again.
        startMessage?.let { text ->
            startMessage = null
            sendMessage(text, null, chatId, false, "")
        }
    }

    override suspend fun leaveChat(chatId: String) {
        chatHandler.leaveChat(chatId)
    }

    fun confirmRead(chatId: String, messageId: String) {
        chatHandler.confirmRead(ChatConfirmReadRequest(chatId, messageId))
    }

    override suspend fun startChat(chatId: String) {
        // Connects, then joins; any exception is logged and not passed on.
        try {
            fetchChats()
            joinChat(chatId)
        } catch (e: Exception) {
            Logger.error(e, "Failed to start chat")
        }
    }

    suspend fun startChatBot(chatId: String) {
        try {
            fetchChats()
            chatHandler.leaveChat(chatId)
        } catch (e: Exception) {
            Logger.error(e, "Failed to start chat-bot")
        }
    }

    /** A tap on a file message: downloads its file into the item; the file, null when that failed. */
    override suspend fun sendRequest(item: ChatEvent): DownloadedFile? {
        return withContext(Dispatchers.IO) {
            // The item shows download progress while the file is fetched.
            chatRepository.updateItems(item.chatId) { list ->
                list.replaceOrAdd(item.withStatus(DeliveryStatus.DOWNLOAD_IN_PROGRESS)) { item.isDuplicateItem(it) }
            }
            val downloadedFile = try {
                // An item without a fileId skips the download and yields null, like a failed
                // download.
                item.model.data?.fileId?.let { getDownloadedFile(it, item.model.data?.fileName) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // If the download failed or the item has no fileId, the item is put back as it was
            // before the download.
            chatRepository.updateItems(item.chatId) { list ->
                downloadedFile?.let { file ->
                    list.replaceOrAdd(item.withStatus(DeliveryStatus.DELIVERED).withFileModel(file)) { item.isDuplicateItem(it) }
                } ?: list.replaceOrAdd(item) { item.isDuplicateItem(it) }
            }
            downloadedFile
        }
    }

    suspend fun getDownloadedFile(fileId: String, name: String?): DownloadedFile {
        // The download's finished file is used.
        return filesRepository.copyFile(filesRepository.getFileUrl(fileId), name)
    }

    override fun observeMessages(chatId: String): Flow<List<ChatItem>> {
        // Detached from this manager's scope and run on the default dispatcher. Until it starts,
        // items that emitFileItem hands over have no subscriber, and their sizes are never loaded.
        if (fileInfoJob?.isActive != true) fileInfoJob = CoroutineScope(GlobalScope.coroutineContext).launch {
            actionEvents.onEach { loadFileInfo(it) }.collect()
        }
        // A chat without items yields an empty list, and toList hands collectors a copy rather
        // than the stored list that later updates change.
        return chatRepository.chatItems
            .map { it[chatId].orEmpty() }
            .map { items -> items.toList() }
            .flowOn(Dispatchers.IO)
    }

    override fun getChatFlow(chatId: String): Flow<ChatScreenEvent> {
        // Collecting this again repeats the storing of each new message that the intake also does.
        val newMessages = observeIncomingMessages()
            .map { ChatScreenEvent.NewMessage(it) }
        // Member changes of this chat made by others update the repository's members before the
        // screen is told.
        val membersUpdates = chatHandler.events
            .filterIsInstance<ChatSocketEvent.MembersChanged>()
            .filter { it.chatId == chatId && !isCurrentUser(it.clientId) }
            .map { it.chatId to it.response }
            .onEach { (_, response) ->
                chatRepository.setMembers(response.members)
            }
            .map { ChatScreenEvent.MembersChanged }
        val typingUpdates = chatHandler.events
            .filterIsInstance<ChatSocketEvent.Typing>()
            .filter { !isCurrentUser(it.clientId) && it.chatId == chatId }
            .map { ChatScreenEvent.Typing(it.clientId, it.isTyping) }
        // Connection, error and close events are not filtered by chat, so every chat screen gets
        // them.
        val connectionUpdates = chatHandler.events
            .filterIsInstance<ChatSocketEvent.Connection>()
            .map { ChatScreenEvent.Connection(it.isConnected) }
        val statusUpdates = chatHandler.events
            .filterIsInstance<ChatSocketEvent.StatusChanged>()
            .filter { it.chatId == chatId }
            .map { ChatScreenEvent.StatusChanged(it.status) }
        val errors = chatHandler.events
            .filterIsInstance<ChatSocketEvent.Error>()
            .map { ChatScreenEvent.Error(it.message) }
        val closedEvents = chatHandler.events
            .filterIsInstance<ChatSocketEvent.Closed>()
            .map { ChatScreenEvent.Closed }
        return merge(
            newMessages,
            connectionUpdates,
            membersUpdates,
            typingUpdates,
            statusUpdates,
            errors,
            closedEvents
        ).onEach { Logger.debug("Chat event: $it") }
    }

    fun observeIncomingMessages(): Flow<ChatMessageDomainModel> {
        return chatHandler.observeEvents()
            .filterIsInstance<ChatNewMessageEventResponse>()
            .mapNotNull { it.toChatMessage() }
            .onEach { message ->
                try {
                    // The stored pending message is removed by traceId first, then addMessage puts
                    // the delivered item in place of its duplicate in the list.
                    chatRepository.removeMessage(message.chatId, message.traceId)
                    addMessage(message, DeliveryStatus.DELIVERED)
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the collector stops; any other failure is logged
                    // and the flow goes on with the next message.
                    throw e
                } catch (e: Exception) {
                    Logger.error(e, "Failed to receive message")
                }
            }
            .catch { Logger.error(it, "Failed to receive message") }
            .flowOn(Dispatchers.IO)
    }

    private suspend fun sendMessageRequest(message: ChatMessageRequest, chatId: String) {
        openChatIfClosed(chatId)
        val domainMessage = chatRepository.mapToMessage(message, chatId)
        // Example: the user sends "hi" under traceId T, and the item shows with
        // UPLOAD_IN_PROGRESS. The hub's echo carrying T passes observeIncomingMessages and
        // replaces it as DELIVERED. If the hub send throws, the item with T turns UNDELIVERED.
        addMessage(domainMessage, DeliveryStatus.UPLOAD_IN_PROGRESS)
        // Detached from the caller, so the caller returns once the item is shown, and cancelling
        // the caller does not cancel the send.
        CoroutineScope(GlobalScope.coroutineContext).launch {
            try {
                chatHandler.sendMessage(message)
            } catch (e: CancellationException) {
                // The hub's echo of the message ended the wait for its delivery.
            } catch (e: Exception) {
                Logger.error(e)
                // Not delivered: the message stays, to be sent again or removed.
                message.traceId?.let { markMessageFailed(it, DeliveryStatus.UNDELIVERED) }
            }
        }
    }

    // Loads the size of a file that is not known yet; -1 marks a failed lookup
    private suspend fun loadFileInfo(message: ChatEvent) {
        // A known size ends the lookup, so an item whose size is already set, even to -1, is not
        // looked up again.
        if (message.model.data?.size != null) {
            return
        }
        try {
            val fileInfo = filesRepository.readFile(message.model.data?.fileId ?: "")
            chatRepository.updateItems(message.chatId) { list ->
                updateFileSize(list, message, fileInfo.size)
            }
        } catch (e: Exception) {
            Logger.debug(
                "Failed get file info for file with id " + message.model.data?.fileId + ", " +
                    e.stackTraceToString()
            )
            // Example: the lookup throws, -1 is stored as the size, and the next emit of that item
            // returns at once because its size is no longer null.
            chatRepository.updateItems(message.chatId) { list ->
                updateFileSize(list, message, -1)
            }
        }
    }

    fun updateFileSize(items: MutableList<ChatItem>, item: ChatEvent, size: Int?): MutableList<ChatItem> {
        // Matching is by traceId or message id, and only a ChatEvent counts.
        val existingItem = items.firstOrNull { it.isDuplicateItem(item) && it is ChatEvent } as ChatEvent?
        if (existingItem != null) {
            items.remove(existingItem)
            // The updated item is appended, so it moves to the list's end; without a match, the
            // given item is appended with the size instead.
            items.add(existingItem.withProgress(size))
            return items
        }
        items.add(item.withProgress(size))
        return items
    }

    private suspend fun updateDeliveredStatus(
        messages: List<ChatMessageDomainModel>,
        chatId: String,
        lastTimestamp: ZonedDateTime?
    ) {
        saveMessages(messages, DeliveryStatus.DELIVERED, chatId)
        val saved = chatRepository.chatItems.value[chatId] ?: emptyList()
        // Returns when nothing is stored or the load was incremental; fetchMessagesSince(null, id)
        // with three stored items confirms reading, while a non-null time never does.
        if (saved.isEmpty() || lastTimestamp != null) {
            return
        }
        // markRead gets the chat id taken from the last stored item.
        markRead(saved.last().model.chatId)
    }

    private suspend fun saveMessages(
        messages: List<ChatMessageDomainModel>,
        status: DeliveryStatus,
        chatId: String
    ) {
        val items = messages.mapNotNull { message -> toChatItem(message, status) }

        // Each fetched item replaces its duplicates and is appended, so refetched messages end up
        // at the list's end in fetched order.
        chatRepository.updateItems(chatId) { savedList ->
            items.forEach { item ->
                savedList.removeIf { item.isDuplicateItem(it) }
                savedList.add(item)
            }
            savedList
        }

        // Only file items without a size are queued here for the size lookup.
        items.forEach { item ->
            emitFileItem(item)
        }
    }

    private suspend fun addMessage(message: ChatMessageDomainModel, status: DeliveryStatus) {
        // A message of unknown type adds nothing.
        val item = toChatItem(message, status) ?: return
        insertItem(item)
        emitFileItem(item)
    }

    suspend fun insertItem(item: ChatItem) {
        chatRepository.updateItems(item.model.chatId) { list ->
            list.replaceOrAdd(item) { item.isDuplicateItem(it) }
        }
    }

    fun emitFileItem(message: ChatItem) {
        if (message is ChatEvent && message.model.data?.size == null) {
            // tryEmit never suspends: with the 100-slot buffer full the item is dropped, and with
            // no collector it is discarded.
            actionEvents.tryEmit(message)
        }
    }

    suspend fun toChatItem(message: ChatMessageDomainModel, defaultStatus: DeliveryStatus): ChatItem? {
        return when (message.type) {
            // Dialogue shares the text item; for others' text the status goes unused, since
            // operator items take none.
            MessageType2.Text, MessageType2.Dialogue -> createTextItem(message, defaultStatus)
            MessageType2.File -> buildFileItem(message, defaultStatus)
            MessageType2.RemovedByClient -> OwnDeletedFileItem(message, defaultStatus)
            else -> {
                // Logged, and null is returned, which each caller skips.
                Logger.warning("Unknown message type: " + message.type)
                null
            }
        }
    }

    private suspend fun buildFileItem(item: ChatMessageDomainModel, status: DeliveryStatus): ChatItem {
        val file = item.data?.fileName?.let { filesRepository.deleteFile(it) }
        // An image when the message's content type, such as "image/png", has type "image", or when
        // the file's media type does.
        return if (item.data?.contentType?.toMediaTypeOrNull()?.type == "image" || file?.mediaType?.type == "image") {
            createImageItem(item, file, status)
        } else {
            createFileItem(item, file, status)
        }
    }

    fun createFileItem(item: ChatMessageDomainModel, file: DownloadedFile?, status: DeliveryStatus): ChatItem {
        // The user's own files and others' files get different item types; the same split holds
        // for images and text below.
        return if (isCurrentUser(item.client?.clientId)) {
            ChatOwnFileItem(item, file, status)
        } else {
            ChatOperatorFileItem(item, file, status)
        }
    }

    fun createImageItem(item: ChatMessageDomainModel, file: DownloadedFile?, status: DeliveryStatus): ChatItem {
        return if (isCurrentUser(item.client?.clientId)) {
            ChatOwnImageItem(item, file, status)
        } else {
            ChatOperatorImageItem(item, file, status)
        }
    }

    fun isCurrentUser(clientId: String?): Boolean {
        // A null or empty client id never counts as the user, even if getToken is empty.
        return !clientId.isNullOrEmpty() && clientId == getToken()
    }

    fun createTextItem(item: ChatMessageDomainModel, status: DeliveryStatus): ChatItem {
        return if (isCurrentUser(item.client?.clientId)) {
            ChatOwnMessageItem(item, status)
        } else {
            ChatOperatorItem(item)
        }
    }

    // Reopens a closed chat, or a new one outside telemedicine, before sending
    fun openChatIfClosed(chatId: String) {
        val status = getChatStatus(chatId)
        // Example: a "Closed" chat is always reopened, while a "New" chat is reopened under
        // SUPPORT but not under TELEMED; other statuses send nothing.
        if (statusEquals(status, "Closed") || (statusEquals(status, "New") && chatType != ChatType.TELEMED)) {
            chatHandler.sendToQueue(chatId, "open chat message", uiState.value)
        }
    }

    fun getChatStatus(chatId: String): String {
        // A chat the hub gives no value for has an empty status.
        return chatHandler.getChatToken(chatId) ?: ""
    }

    private fun ChatItem.isDuplicateItem(other: ChatItem): Boolean {
        // Two items count as the same when they share a non-empty traceId or a non-empty message
        // id; an empty id never matches, so items lacking both ids are never merged.
        return (model.traceId.isNotEmpty() && model.traceId == other.model.traceId) ||
                (model.messageId.isNotEmpty() && model.messageId == other.model.messageId)
    }
}

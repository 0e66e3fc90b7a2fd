package app.core

import android.net.Uri
import com.core.team.chatdata.api.model.request.ChatConfirmReadRequest
import com.core.team.chatdata.api.model.request.ChatMessageRequest
import com.core.team.chatdata.api.model.response.DataRemoteModel
import com.core.team.chatdata.api.model.response.Sender
import java.time.ZonedDateTime
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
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
    override var chatType: ChatType = ChatType.SUPPORT
    override var uiState: ChatUiState = ChatUiState.EMPTY

    override val messageFlow: Flow<ChatItem>
        get() = chatHandler.messageFlow

    override suspend fun fetchChats() {
        chatHandler.fetchChats()
    }

    override fun getToken(): String {
        return accountKmpRepository.getToken() ?: ""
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
            val messages = chatRepository.loadMessagesSince(time, chatId)
            updateDeliveredStatus(messages, chatId, time)
        }
    }

    override suspend fun uploadAttachment(fileUri: Uri, chatId: String, text: String, planing: Boolean) {
        // A placeholder item is shown while the file uploads; it is removed once the server file
        // data is known and the real message is sent.
        val item = ChatOwnFileItem.create(chatId, text, filesRepository.getFileName(fileUri))
        insertItem(item)
        val uploadedFile = filesRepository.uploadFile(fileUri)
        val file = chatRepository.getFileData(uploadedFile.id, uploadedFile.name)
        deleteMessage(item)
        // The file message carries no text and an empty messageId; the typed text is only on the
        // placeholder.
        sendMessage(null, file, chatId, planing, "")
    }

    override suspend fun sendMessage(
        text: String?,
        file: DataDomainModel?,
        chatId: String,
        planing: Boolean,
        messageId: String?
    ) {
        openChatIfClosed(chatId)

        // Text is trimmed and blank text becomes null, e.g. "  hi " gives "hi" and "   " gives
        // null.
        val cleanText = text?.trim().takeUnless { it.isNullOrEmpty() }
        // A fresh traceId per send ties the local UPLOAD_IN_PROGRESS copy to the server echo that
        // later replaces it.
        val traceId = UUID.randomUUID().toString()
        val messageType = if (file != null) "File" else "Text"

        val appId = getToken()
        val fileDate = file?.creationDate?.toServerDateString()
        val metadata = DataRemoteModel(
            appId,
            fileDate,
            file?.fileId,
            file?.fileName,
            file?.title,
            Sender(deviceInfo.getDeviceId()),
            file?.contentType,
            file?.route,
            file?.externalId,
            null,
            file?.mediaType?.type,
            file?.size,
            if (planing) "PlaningToClinic" else null
        )

        val message = ChatMessageRequest(
            chatId,
            traceId,
            cleanText,
            messageType,
            messageId,
            metadata
        )

        chatRepository.sendMessage(message)

        sendMessageRequest(message, chatId)
    }

    override suspend fun resendMessage(item: ChatItem) {
        // The original traceId and messageId are reused, so the retried item replaces the failed
        // one and the later echo still matches it.
        chatRepository.updateItems(item.chatId) { list ->
            list.replaceOrAdd(item.withStatus(DeliveryStatus.UPLOAD_IN_PROGRESS)) { item.isDuplicateItem(it) }
        }
        val message = item.message
        val request = ChatMessageRequest(
            message.chatId,
            message.traceId,
            message.text,
            message.type.name,
            message.messageId,
            message.file?.toDataRemoteModel()
        )
        sendMessageRequest(request, item.chatId)
    }

    override suspend fun markAsFailed(item: ChatItem, chatId: String) {
        chatRepository.updateItems(chatId) { list ->
            list.replaceOrAdd(item.withStatus(DeliveryStatus.SHOW_ERROR_OPTION)) { item.isDuplicateItem(it) }
        }
    }

    override suspend fun markRead(chatId: String): List<ChatMessageDomainModel> {
        val messages = chatRepository.loadMessages(chatId)
        // Only the newest message is confirmed; an empty chat sends no receipt.
        if (messages.isNotEmpty()) {
            val lastMessage = messages.last()
            confirmRead(lastMessage.chatId, lastMessage.messageId)
        }
        return messages
    }

    override suspend fun deleteMessage(item: ChatItem) {
        chatRepository.removeMessage(item.chatId, item.message.traceId)
        chatRepository.updateItems(item.chatId) { list ->
            if (item.message.traceId.isNotEmpty()) {
                list.removeIf { item.message.traceId == it.message.traceId }
            }
            list
        }
    }

    override suspend fun removeMessage(chatId: String, traceId: String) {
        chatRepository.removeMessage(chatId, traceId)
        chatRepository.updateItems(chatId) { list ->
            if (traceId.isNotEmpty()) {
                list.removeIf { traceId == it.message.traceId }
            }
            list
        }
    }

    override fun joinChat(chatId: String) {
        chatHandler.joinChat(chatId)
    }

    override fun leaveChat(chatId: String) {
        chatHandler.leaveChat(chatId)
    }

    override fun confirmRead(chatId: String, messageId: String) {
        chatHandler.confirmRead(ChatConfirmReadRequest(chatId, messageId))
    }

    override suspend fun startChat(chatId: String) {
        // The chat list is fetched before starting; any failure is logged and not rethrown.
        try {
            chatHandler.fetchChats()
            chatHandler.startChat(chatId)
        } catch (e: Exception) {
            Logger.error(e, "Failed to start chat")
        }
    }

    override suspend fun startChatBot(chatId: String) {
        try {
            chatHandler.fetchChats()
            chatHandler.startChatBot(chatId)
        } catch (e: Exception) {
            Logger.error(e, "Failed to start chat-bot")
        }
    }

    override suspend fun downloadFile(item: ChatEvent) {
        withContext(Dispatchers.IO) {
            chatRepository.updateItems(item.chatId) { list ->
                list.replaceOrAdd(item.withStatus(DeliveryStatus.DOWNLOAD_IN_PROGRESS)) { item.isDuplicateItem(it) }
            }
            val downloadedFile = try {
                item.message.file?.fileId?.let { getDownloadedFile(it) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // If the download failed or the item has no fileId, the list is returned unchanged and
            // the item keeps DOWNLOAD_IN_PROGRESS.
            chatRepository.updateItems(item.chatId) { list ->
                downloadedFile?.let { file ->
                    list.replaceOrAdd(item.withDownloadedFile(file)) { item.isDuplicateItem(it) }
                } ?: list
            }
        }
    }

    override suspend fun getDownloadedFile(fileId: String): DownloadedFile {
        // Only the first value emitted by the download flow is used.
        return filesRepository.downloadFile(fileId).first()
    }

    override fun observeMessages(chatId: String): Flow<List<ChatItem>> {
        CoroutineScope(GlobalScope.coroutineContext).launch {
            actionEvents.onEach { loadFileInfo(it) }.collect()
        }
        return chatRepository.chatItems
            .map { it[chatId].orEmpty() }
            .map { items -> items.toList() }
            .flowOn(Dispatchers.IO)
    }

    override fun getChatFlow(chatId: String): Flow<ChatScreenEvent> {
        val newMessages = observeIncomingMessages()
            .map { ChatScreenEvent.NewMessage(it) }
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
            .map { ChatScreenEvent.Typing(it.clientId) }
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
        return chatHandler.incomingMessages
            .mapNotNull { it.message }
            .onEach { message ->
                chatRepository.removeMessage(message.chatId, message.traceId)
                addMessage(message, DeliveryStatus.DELIVERED)
            }
            .catch { Logger.error(it, "Failed to receive message") }
            .flowOn(Dispatchers.IO)
    }

    private suspend fun sendMessageRequest(message: ChatMessageRequest, chatId: String) {
        // sendMessage already opens the chat, but resendMessage reaches here directly, so the
        // check is repeated for it.
        openChatIfClosed(chatId)
        val domainMessage = chatRepository.mapToMessage(message, chatId)
        addMessage(domainMessage, DeliveryStatus.UPLOAD_IN_PROGRESS)
        // The network send is launched without being awaited, so this returns once the local copy
        // is in the list, before the server has accepted the message.
        CoroutineScope(GlobalScope.coroutineContext).launch {
            chatHandler.sendMessage(chatId, message)
        }
    }

    // Loads the size of a file that is not known yet; -1 marks a failed lookup
    private suspend fun loadFileInfo(message: ChatEvent) {
        // Items with a known size are skipped, so each file is looked up at most once per emitted
        // event.
        if (message.message.file?.size != null) {
            return
        }
        try {
            val fileInfo = filesRepository.getFileInfo(message.message.file?.fileId ?: "")
            chatRepository.updateItems(message.chatId) { list ->
                updateFileSize(list, message, fileInfo.size)
            }
        } catch (e: Exception) {
            Logger.debug(
                "Failed get file info for file with id " + message.message.file?.fileId + ", " +
                    e.stackTraceToString()
            )
            chatRepository.updateItems(message.chatId) { list ->
                updateFileSize(list, message, -1)
            }
        }
    }

    fun updateFileSize(items: MutableList<ChatItem>, item: ChatEvent, size: Int?): MutableList<ChatItem> {
        // The matched item is removed and re-added with the new size, which moves it to the end;
        // with no match the given item is appended.
        val existingItem = items.firstOrNull { it.isDuplicateItem(item) && it is ChatEvent } as ChatEvent?
        if (existingItem != null) {
            items.remove(existingItem)
            items.add(existingItem.withFileSize(size))
            return items
        }
        items.add(item.withFileSize(size))
        return items
    }

    private suspend fun updateDeliveredStatus(
        messages: List<ChatMessageDomainModel>,
        chatId: String,
        lastTimestamp: ZonedDateTime?
    ) {
        saveMessages(messages, DeliveryStatus.DELIVERED, chatId)
        val saved = chatRepository.chatItems.value[chatId] ?: emptyList()
        // Read receipts go out only after a full load (no timestamp) that left items in the list;
        // incremental fetches never mark read.
        if (saved.isEmpty() || lastTimestamp != null) {
            return
        }
        markRead(saved.last().chatId)
    }

    private suspend fun saveMessages(
        messages: List<ChatMessageDomainModel>,
        status: DeliveryStatus,
        chatId: String
    ) {
        val items = messages.mapNotNull { message -> toChatItem(message, status) }

        // Each incoming item first evicts any duplicate, so reloaded messages replace local copies
        // and are appended in the order received.
        chatRepository.updateItems(chatId) { savedList ->
            items.forEach { item ->
                savedList.removeIf { item.isDuplicateItem(it) }
                savedList.add(item)
            }
            savedList
        }

        // File events are emitted only after the list update, so loadFileInfo finds the item
        // already stored.
        items.forEach { item ->
            emitFileItem(item)
        }
    }

    private suspend fun addMessage(message: ChatMessageDomainModel, status: DeliveryStatus) {
        val item = toChatItem(message, status) ?: return
        insertItem(item)
        emitFileItem(item)
    }

    suspend fun insertItem(item: ChatItem) {
        chatRepository.updateItems(item.chatId) { list ->
            list.replaceOrAdd(item) { item.isDuplicateItem(it) }
        }
    }

    fun emitFileItem(message: ChatItem) {
        if (message is ChatEvent && message.message.file?.size == null) {
            // tryEmit never suspends; with 100 events pending, new ones are dropped and those
            // items keep an unknown size.
            actionEvents.tryEmit(message)
        }
    }

    suspend fun toChatItem(message: ChatMessageDomainModel, defaultStatus: DeliveryStatus): ChatItem? {
        return when (message.type) {
            ChatMessageType.Text, ChatMessageType.Dialogue -> createTextItem(message, defaultStatus)
            ChatMessageType.File -> buildFileItem(message, defaultStatus)
            ChatMessageType.RemovedByClient -> ChatRemovedItem(message, defaultStatus)
            else -> {
                Logger.warning("Unknown message type: " + message.type)
                null
            }
        }
    }

    private suspend fun buildFileItem(item: ChatMessageDomainModel, status: DeliveryStatus): ChatItem {
        val file = item.file?.fileId?.let { filesRepository.getFile(it) }
        // Either the server-side type or the local file's media type is enough to show the item as
        // an image.
        return if (item.file?.type == "image" || file?.mediaType?.type == "image") {
            createImageItem(item, file, status)
        } else {
            createFileItem(item, file, status)
        }
    }

    fun createFileItem(item: ChatMessageDomainModel, file: DownloadedFile?, status: DeliveryStatus): ChatItem {
        return if (isCurrentUser(item.client?.clientId)) {
            ChatOwnFileItem(item, file, status)
        } else {
            ChatItem2(item, file, status)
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
        // getToken returns "" without a token, and empty ids are rejected here, so no message
        // counts as the user's own then.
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
    override fun openChatIfClosed(chatId: String) {
        val status = getChatStatus(chatId)
        // A "New" chat is not reopened in telemedicine.
        if (statusEquals(status, "Closed") || (statusEquals(status, "New") && chatType != ChatType.TELEMED)) {
            chatHandler.open(chatId, "open chat message", uiState.value)
        }
    }

    fun getChatStatus(chatId: String): String {
        return chatHandler.getStatus(chatId) ?: ""
    }

    private fun ChatItem.isDuplicateItem(other: ChatItem): Boolean {
        // Two items count as the same when they share a non-empty traceId or a non-empty localId;
        // an empty id never matches, so items lacking both ids are never merged.
        return (message.traceId.isNotEmpty() && message.traceId == other.message.traceId) ||
                (localId.isNotEmpty() && localId == other.localId)
    }
}

package app.core

import android.net.Uri
import com.core.team.chatdata.api.model.ChatMessageResponse
import com.core.team.chatdata.api.model.request.ChatConfirmReadRequest
import com.core.team.chatdata.api.model.request.ChatMessageRequest
import com.core.team.chatdata.api.model.response.ChatNewMessageEventResponse
import com.core.team.chatdata.api.model.response.ChatNewTransientMessageEvent
import com.core.team.chatdata.api.model.response.ChatClientResponse
import com.core.team.chatdata.api.model.response.DataRemoteModel
import java.time.ZonedDateTime
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The open chat over the chat hub ([ChatApi2]: live messages, typing, read marks) and the chat
 * REST API ([ChatApi]: history, removing a message). Each chat's list holds its messages oldest
 * first; a message sent here shows at once under its traceId and is replaced by the hub's echo.
 * The user's chats ([ChatRepository2]) come from the REST API.
 */
internal class HubChatRepository(
    private val hub: ChatApi2,
    private val api: ChatApi,
    private val files: FileStorage,
    private val accounts: AccountRepository2,
) : ChatRepository, ChatRepository2 {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val chats = MutableStateFlow<Map<String, List<ChatItem>>>(emptyMap())
    private val typing = MutableStateFlow(false)
    private val states = MutableStateFlow(ChatStateEvent(isChatActive = false))
    private var listening: Job? = null
    private var chatType = ChatType.SUPPORT
    private var entryPoint = ""
    private var startMessage: String? = null

    override suspend fun getChats(): ChatsResult =
        runCatching { api.getChats(true, accounts.getUserId()) }.fold({ ChatsResult(true, it) }, { ChatsResult(false, emptyList()) })

    /** Only the support chat has a kind to be found by; its load errors reach the caller. */
    override suspend fun getChatIdByType(type: ChatType): String? =
        if (type != ChatType.SUPPORT) null else api.getChats(true, accounts.getUserId()).firstOrNull { it.type == "Support" }?.chatId

    override fun setChatType(type: ChatType) {
        chatType = type
    }

    override fun getChatType(): ChatType = chatType

    override fun setEntryPoint(entryPoint: String) {
        this.entryPoint = entryPoint
    }

    override suspend fun connect() {
        hub.connect()
        listen()
    }

    override suspend fun reconnect(chatId: String) {
        connect()
        openChat(chatId)
    }

    /** Collects the hub's messages and events once per connection's client. */
    private fun listen() {
        if (listening?.isActive == true) return
        val messages = hub.observeEvents()
        val events = hub.observeMessages()
        listening = scope.launch {
            launch { messages.filterIsInstance<ChatNewMessageEventResponse>().collect(::received) }
            events.collect { event ->
                when (event) {
                    is ChatEvent2.TypingEvent -> typing.value = event.isTyping
                    ChatEvent2.RoutingStartedEvent -> states.value = ChatStateEvent(isChatActive = true)
                    ChatEvent2.RoutingEndedEvent -> states.value = ChatStateEvent(isChatActive = false)
                    is ChatEvent2.SuggestionsEvent -> update(event.suggestions.chatId) { list ->
                        list.dropLast(1) + listOfNotNull(list.lastOrNull()?.withSuggestions(event.suggestions.suggestions))
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun received(message: ChatNewMessageEventResponse) {
        val chatId = message.chatId ?: return
        val item = item(message.toChatMessage())
        // The other side stops typing once its message is in.
        if (!item.isOwn) typing.value = false
        update(chatId) { list -> list.filterNot { it.sameAs(item) } + item }
    }

    override suspend fun openChat(chatId: String) {
        hub.joinChat(chatId)
        startMessage?.let { text ->
            startMessage = null
            sendMessage(text, null, chatId, false)
        }
    }

    override fun observeMessages(chatId: String): Flow<List<ChatItem>> = chats.map { it[chatId].orEmpty() }

    override fun observeTyping(): Flow<Boolean> = typing

    override fun observeEvents(chatId: String): Flow<ChatStateEvent> = states

    override fun observeTransientEvents(): Flow<ChatNewTransientMessageEvent> =
        hub.observeMessages().filterIsInstance<ChatEvent2.TransientEvent>().map { it.event }

    override suspend fun loadHistory(before: ZonedDateTime?, chatId: String) {
        val page = api.getMessages(chatId, before, PAGE, if (before != null) "Up" else null)
            .mapNotNull { response -> response.toItem(chatId) }
        update(chatId) { list ->
            (page.filterNot { loaded -> list.any { it.sameAs(loaded) } } + list).sortedBy { it.time }
        }
    }

    /** The chat is not known yet: the message goes out when the chat is opened. */
    override suspend fun sendStartMessage(text: String) {
        startMessage = text
    }

    override suspend fun sendMessage(text: String?, file: DataDomainModel?, chatId: String, isPlanning: Boolean, messageId: String) {
        val traceId = UUID.randomUUID().toString()
        send(chatId, traceId, text?.trim()?.takeUnless { it.isEmpty() }, null, isPlanning, messageId)
    }

    override suspend fun sendFile(uri: Uri, chatId: String, traceId: String, isPlanning: Boolean) {
        val stored = files.copyUriToFile(uri)
        val data = DataRemoteModel(
            clientId = accounts.getUserId(), creationDate = null, documentId = null, externalId = null,
            fileId = stored.id, sender = null, fileName = stored.fileName, route = null, title = stored.fileName,
            uploadDate = null, contentType = stored.contentType, size = stored.size, selectedService = planning(isPlanning),
        )
        send(chatId, traceId, null, data, isPlanning, "")
    }

    private suspend fun send(chatId: String, traceId: String, text: String?, data: DataRemoteModel?, isPlanning: Boolean, messageId: String) {
        val own = item(ChatMessageDomainModel(
            chatId, ChatClientResponse(clientId = accounts.getUserId()), ZonedDateTime.now(), text, null, data?.toMessage(),
            "", "", if (data != null) MessageType2.File else MessageType2.Text, traceId, null,
        ), DeliveryStatus.UPLOAD_IN_PROGRESS)
        update(chatId) { list -> list + own }
        val request = ChatMessageRequest(
            chatId = chatId,
            traceId = traceId,
            message = text,
            type = if (data != null) "File" else "Text",
            responseMessageId = messageId.ifEmpty { null },
            data = data ?: planning(isPlanning)?.let { DataRemoteModel(null, null, null, null, null, null, null, null, null, null, null, null, it) },
        )
        try {
            hub.sendMessage(request)
        } catch (delivered: CancellationException) {
            // The hub's echo of the message ends the wait for its delivery (ChatConnection.postMessage).
            currentCoroutineContext().ensureActive()
        } catch (e: Exception) {
            markMessageFailed(traceId)
            throw e
        }
    }

    override suspend fun sendTyping(chatId: String) = hub.markChatOpen(chatId)

    override suspend fun sendTypingFinished(chatId: String) = hub.markChatClosed(chatId)

    override suspend fun markAsRead(chatId: String) {
        val newest = chats.value[chatId].orEmpty().lastOrNull { !it.isOwn && it.model.messageId.isNotEmpty() } ?: return
        hub.confirmRead(ChatConfirmReadRequest(chatId, newest.model.messageId))
    }

    override suspend fun retryMessage(item: ChatItem) {
        val model = item.model
        update(model.chatId) { list -> list.filterNot { it.model.traceId == model.traceId } }
        val file = model.data?.let {
            DataRemoteModel(null, null, null, null, it.fileId, null, it.fileName, null, it.fileName, null, null, null, null)
        }
        send(model.chatId, model.traceId, model.message, file, false, "")
    }

    /** A message not delivered leaves the list, so its text can be written anew. */
    override suspend fun editMessage(item: ChatItem) {
        update(item.model.chatId) { list -> list.filterNot { it.model.traceId == item.model.traceId && it.model.messageId.isEmpty() } }
    }

    override suspend fun deleteMessage(item: ChatItem, chatId: String) {
        if (item.model.messageId.isNotEmpty()) api.removeMessage(item.model.messageId)
        update(chatId) { list -> list.filterNot { it.sameAs(item) } }
    }

    override suspend fun markMessageFailed(traceId: String) {
        chats.update { all ->
            all.mapValues { (_, list) ->
                list.map { if (it.model.traceId == traceId && it.model.messageId.isEmpty()) it.withStatus(DeliveryStatus.SHOW_ERROR_OPTION) else it }
            }
        }
    }

    /** Downloads the file of a file message into the app's files. */
    override suspend fun processEvent(event: ChatEvent): DownloadedFile? {
        val fileId = event.model.data?.fileId ?: return null
        return files.copyFile(files.getFileUrl(fileId), event.model.data?.fileName)
    }

    private fun update(chatId: String, change: (List<ChatItem>) -> List<ChatItem>) {
        chats.update { all -> all + (chatId to change(all[chatId].orEmpty())) }
    }

    private fun ChatMessageResponse.toItem(chatId: String): ChatItem? {
        val id = messageId ?: return null
        // Gson leaves a missing "data" null despite the declared type.
        val data: DataRemoteModel? = chatFileData
        return item(ChatMessageDomainModel(
            chatId, client, creationDate, message, response, data?.toMessage(), id, sessionId.orEmpty(),
            if (data?.fileId != null) MessageType2.File else MessageType2.Text, traceId.orEmpty(), updateDate,
        ))
    }

    private fun item(model: ChatMessageDomainModel, status: DeliveryStatus = DeliveryStatus.DELIVERED): ChatItem {
        val own = model.client?.clientId != null && model.client.clientId == accounts.getUserId()
        return when {
            model.data?.fileId == null && own -> ChatOwnMessageItem(model, status)
            model.data?.fileId == null -> ChatOperatorItem(model, status)
            own -> ChatOwnFileItem(model, null, status)
            else -> ChatItem2(model, null, status)
        }
    }

    private val ChatItem.isOwn: Boolean get() = this is ChatOwnMessageItem || this is ChatOwnFileItem

    /** The same message: the same backend id, or the same traceId (a sent message and its echo). */
    private fun ChatItem.sameAs(other: ChatItem): Boolean =
        (model.messageId.isNotEmpty() && model.messageId == other.model.messageId) ||
            (model.traceId.isNotEmpty() && model.traceId == other.model.traceId)

    private fun ChatItem.withSuggestions(suggestions: List<com.core.team.chatdata.api.model.SuggestionRemoteModel>): ChatItem =
        (this as? ChatOperatorItem)?.copy(suggestions = suggestions) ?: this

    private fun planning(isPlanning: Boolean): String? = if (isPlanning) "PlaningToClinic" else null

    private companion object {
        /** Messages per history page. */
        const val PAGE = 20
    }
}

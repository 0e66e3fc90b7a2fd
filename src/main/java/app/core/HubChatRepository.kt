package app.core

import android.net.Uri
import com.core.team.chatdata.api.model.ChatMessageResponse
import com.core.team.chatdata.api.model.request.ChatConfirmReadRequest
import com.core.team.chatdata.api.model.request.ChatMessageRequest
import com.core.team.chatdata.api.model.response.ChatNewMessageEventResponse
import com.core.team.chatdata.api.model.response.ChatNewTransientMessageEvent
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
        val item = item(
            chatId, message.messageId, message.traceId, message.message, message.clientId,
            message.creationDate?.let(ZonedDateTime::parse), message.data,
        )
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
            (page.filterNot { loaded -> list.any { it.sameAs(loaded) } } + list).sortedBy { it.createdAt }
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
        val own = item(chatId, null, traceId, text, accounts.getUserId(), ZonedDateTime.now(), data)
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
        val newest = chats.value[chatId].orEmpty().lastOrNull { !it.isOwn && it.messageId.isNotEmpty() } ?: return
        hub.confirmRead(ChatConfirmReadRequest(chatId, newest.messageId))
    }

    override suspend fun retryMessage(item: ChatItem) {
        update(item.chatId) { list -> list.filterNot { it.traceId == item.traceId } }
        val file = (item as? ChatFileMessageItem)?.let {
            DataRemoteModel(null, null, null, null, it.fileId, null, it.fileName, null, it.fileName, null, null, null, null)
        }
        send(item.chatId, item.traceId, item.text, file, false, "")
    }

    /** A message not delivered leaves the list, so its text can be written anew. */
    override suspend fun editMessage(item: ChatItem) {
        update(item.chatId) { list -> list.filterNot { it.traceId == item.traceId && it.messageId.isEmpty() } }
    }

    override suspend fun deleteMessage(item: ChatItem, chatId: String) {
        if (item.messageId.isNotEmpty()) api.removeMessage(item.messageId)
        update(chatId) { list -> list.filterNot { it.sameAs(item) } }
    }

    override suspend fun markMessageFailed(traceId: String) {
        chats.update { all ->
            all.mapValues { (_, list) ->
                list.map { if (it.traceId == traceId && it.messageId.isEmpty()) it.failed() else it }
            }
        }
    }

    /** Downloads the file of a file message into the app's files. */
    override suspend fun processEvent(event: ChatEvent): DownloadedFile? {
        val fileId = event.fileId ?: return null
        return files.copyFile(files.getFileUrl(fileId), event.fileName)
    }

    private fun update(chatId: String, change: (List<ChatItem>) -> List<ChatItem>) {
        chats.update { all -> all + (chatId to change(all[chatId].orEmpty())) }
    }

    private fun ChatMessageResponse.toItem(chatId: String): ChatItem? {
        val id = messageId ?: return null
        // Gson leaves a missing "data" null despite the declared type.
        val data: DataRemoteModel? = chatFileData
        return item(chatId, id, traceId, message, client?.clientId, creationDate, data)
    }

    private fun item(
        chatId: String, messageId: String?, traceId: String?, text: String?, clientId: String?,
        createdAt: ZonedDateTime?, data: DataRemoteModel?,
    ): ChatItem {
        val own = clientId != null && clientId == accounts.getUserId()
        return if (data?.fileId != null) {
            ChatFileMessageItem(chatId, messageId.orEmpty(), traceId.orEmpty(), text, own, createdAt, data.fileId, data.fileName)
        } else {
            ChatMessageItem(chatId, messageId.orEmpty(), traceId.orEmpty(), text, own, createdAt)
        }
    }

    /** The same message: the same backend id, or the same traceId (a sent message and its echo). */
    private fun ChatItem.sameAs(other: ChatItem): Boolean =
        (messageId.isNotEmpty() && messageId == other.messageId) || (traceId.isNotEmpty() && traceId == other.traceId)

    private fun ChatItem.failed(): ChatItem = when (this) {
        is ChatMessageItem -> copy(isFailed = true)
        is ChatFileMessageItem -> copy(isFailed = true)
        else -> this
    }

    private fun ChatItem.withSuggestions(suggestions: List<com.core.team.chatdata.api.model.SuggestionRemoteModel>): ChatItem = when (this) {
        is ChatMessageItem -> copy(suggestions = suggestions)
        is ChatFileMessageItem -> copy(suggestions = suggestions)
        else -> this
    }

    private fun planning(isPlanning: Boolean): String? = if (isPlanning) "PlaningToClinic" else null

    private companion object {
        /** Messages per history page. */
        const val PAGE = 20
    }
}

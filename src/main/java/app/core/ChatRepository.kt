package app.core

import android.net.Uri
import java.time.ZonedDateTime
import com.core.team.chatdata.api.model.SuggestionRemoteModel
import com.core.team.chatdata.api.model.response.ChatNewTransientMessageEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The open chat as the chat screen's view model uses it: the hub connection, the chat's messages
 * (history from the backend, new ones from the hub), sending text and files, typing and read marks.
 */
interface ChatRepository {
    fun setChatType(type: ChatType)

    fun getChatType(): ChatType

    /** Where the user opened the chat from; the routing request names it. */
    fun setEntryPoint(entryPoint: String)

    /** Connects to the chat hub. */
    suspend fun connect()

    /** Connects again and joins [chatId] anew (the connection came back). */
    suspend fun reconnect(chatId: String)

    /** Joins the chat on the hub, so its new messages and typing come in. */
    suspend fun openChat(chatId: String)

    /** The chat's messages, oldest first; each change of the list is a new emission. */
    fun observeMessages(chatId: String): Flow<List<ChatItem>>

    /** Whether the other side is typing in the open chat. */
    fun observeTyping(): Flow<Boolean>

    /** The chat's state changes (the operator took or closed it). */
    fun observeEvents(chatId: String): Flow<ChatStateEvent>

    /** Loads the history before [before] (the newest page when null) into the message list. */
    suspend fun loadHistory(before: ZonedDateTime?, chatId: String)

    /** Sends the message a chat was opened with, before the chat is shown. */
    suspend fun sendStartMessage(text: String)

    /**
     * Sends [text] to [chatId]; [isPlanning] marks a message about planning a clinic visit and
     * [messageId] names the message it answers (empty for none).
     */
    suspend fun sendMessage(text: String?, file: DataDomainModel?, chatId: String, isPlanning: Boolean, messageId: String = "")

    /** Uploads the file at [uri] and sends it to [chatId]; [traceId] marks its message until delivered. */
    suspend fun sendFile(uri: Uri, chatId: String, traceId: String, isPlanning: Boolean)

    suspend fun sendTyping(chatId: String)

    suspend fun sendTypingFinished(chatId: String)

    /** Marks the chat's messages read up to its newest one. */
    suspend fun markAsRead(chatId: String)

    /** Sends a failed message again. */
    suspend fun retryMessage(item: ChatItem)

    /** Puts a sent message back into the input for a new text. */
    suspend fun editMessage(item: ChatItem)

    /** Removes the user's own message. */
    suspend fun deleteMessage(item: ChatItem, chatId: String)

    /** Marks the message sent under [traceId] as failed. */
    suspend fun markMessageFailed(traceId: String)

    /** A tap on a file message: downloads its file, to open; null for a message with none. */
    suspend fun processEvent(event: ChatEvent): DownloadedFile?

    /** The chats' transient messages (not stored): queue positions, status changes, pings. */
    fun observeTransientEvents(): Flow<ChatNewTransientMessageEvent>

    /** The operator's suggested answers come with the newest messages: loads them. */
    suspend fun fetchSuggestions(chatId: String) = loadHistory(null, chatId)

    /** The suggested answers of [chatId]'s newest message. */
    fun observeSuggestions(chatId: String): Flow<List<SuggestionRemoteModel>> =
        observeMessages(chatId).map { it.lastOrNull()?.suggestions.orEmpty() }
}

/** A change of a chat's state: [isChatActive] while an operator works on it. */
data class ChatStateEvent(val isChatActive: Boolean)

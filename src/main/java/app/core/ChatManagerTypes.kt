package app.core

import com.core.team.chatdata.api.model.response.ChatMembersResponse
import com.core.team.chatdata.api.model.response.DataRemoteModel
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** What [ChatManager] opens a closed chat with: the queue named [value] (none while empty). */
data class ChatUiState(val value: String) {
    companion object {
        val EMPTY = ChatUiState("")
    }
}

/** Told of the chat repository's changes ([ChatRepository.setListener]). */
interface ChatListener

/** What happens in an open chat, as [ChatManager.getChatFlow] tells it. */
sealed class ChatScreenEvent {
    data class NewMessage(val message: ChatMessageDomainModel) : ChatScreenEvent()

    data object MembersChanged : ChatScreenEvent()

    /** The member [clientId] started ([isTyping]) or stopped typing. */
    data class Typing(val clientId: String?, val isTyping: Boolean) : ChatScreenEvent()

    data class Connection(val isConnected: Boolean) : ChatScreenEvent()

    data class StatusChanged(val status: String?) : ChatScreenEvent()

    data class Error(val message: String?) : ChatScreenEvent()

    data object Closed : ChatScreenEvent()
}

/** The chat hub's events as [ChatManager] reads them ([ChatApi2.events]). */
sealed class ChatSocketEvent {
    /** [clientId] joined or left chat [chatId]; [response] is the chat's member. */
    data class MembersChanged(val chatId: String?, val clientId: String?, val response: ChatMembers) : ChatSocketEvent()

    data class Typing(val chatId: String?, val clientId: String?, val isTyping: Boolean) : ChatSocketEvent()

    data class Connection(val isConnected: Boolean) : ChatSocketEvent()

    data class StatusChanged(val chatId: String?, val status: String?) : ChatSocketEvent()

    data class Error(val message: String?) : ChatSocketEvent()

    data object Closed : ChatSocketEvent()
}

/** The members a chat's member event names. */
data class ChatMembers(val members: List<ChatMembersResponse>)

/** Whether a chat's status [status] is [expected] (the hub's "Open", "Closed", "New"), ignoring case. */
fun statusEquals(status: String?, expected: String): Boolean = status.equals(expected, ignoreCase = true)

/** The list with the first element [matches] picks replaced by [item], else with [item] added. */
fun <T> MutableList<T>.replaceOrAdd(item: T, matches: (T) -> Boolean): MutableList<T> {
    val index = indexOfFirst(matches)
    if (index >= 0) set(index, item) else add(item)
    return this
}

/** The date as the backend reads it (ISO-8601 with its offset). */
fun ZonedDateTime.toServerDateString(): String = format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

/** The file's data as a message request carries it. */
fun DataDomainModel.toDataRemoteModel(): DataRemoteModel = DataRemoteModel(
    clientId = clientId,
    creationDate = creationDate?.toServerDateString(),
    documentId = documentId,
    externalId = externalId,
    fileId = fileId,
    sender = sender,
    fileName = fileName,
    route = route,
    title = title,
    uploadDate = uploadDate,
    contentType = contentType,
    size = size,
    selectedService = selectedService,
)

/** A change of a chat's state: [isChatActive] while an operator works on it. */
data class ChatStateEvent(val isChatActive: Boolean)

package app.core

import com.core.team.chatdata.api.model.ChatRoom
import com.core.team.chatdata.api.model.request.ChatMessageRequest
import com.core.team.chatdata.api.model.response.ChatMembersResponse
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.StateFlow

/**
 * The user's chats with support and doctors, and their messages as [ChatManager] keeps them
 * ([HubChatRepository]).
 */
interface ChatRepository2 {
    /** All of the user's chats; a failed load is a result that is not [ChatsResult.isSuccess]. */
    suspend fun getChats(): ChatsResult

    suspend fun getChatIdByType(type: ChatType): String?

    /** [getChatIdByType] under the support chat's name. */
    suspend fun getChatId(type: ChatType): String? = getChatIdByType(type)

    /** The issue number of the user's chat of [type], null when there is no such chat. */
    suspend fun getIssueNumber(type: ChatType): String? {
        val chatId = getChatIdByType(type) ?: return null
        return getChats().data.firstOrNull { it.chatId == chatId }?.issueNumber
    }

    /** Each chat's items, oldest first. */
    val chatItems: StateFlow<Map<String, List<ChatItem>>>

    /** Replaces chat [chatId]'s items with what [change] makes of them. */
    suspend fun updateItems(chatId: String, change: (MutableList<ChatItem>) -> MutableList<ChatItem>)

    /** A page of chat [chatId]'s history before [time] (the newest when null). */
    suspend fun loadMessagesSince(time: ZonedDateTime?, chatId: String): List<ChatMessageDomainModel>

    /** The newest page of chat [chatId]'s history. */
    suspend fun fetchMessages(chatId: String): List<ChatMessageDomainModel> = loadMessagesSince(null, chatId)

    /** The chat's unread messages that others wrote. */
    suspend fun getMessagesFromOthers(sessionId: String): List<ChatMessageDomainModel>

    /** The uploaded file [id] named [name], as a file message carries it. */
    suspend fun getFileData(id: String, name: String): DocumentDomainModel

    /** Keeps a message sent until it is delivered. */
    suspend fun sendMessage(message: ChatMessageRequest)

    /** The message sent under [traceId] was delivered: it is no longer kept. */
    suspend fun removeMessage(chatId: String, traceId: String)

    fun setMembers(members: List<ChatMembersResponse>)

    /** The message [request] sends, as a chat shows it while it is on its way. */
    fun mapToMessage(request: ChatMessageRequest, chatId: String): ChatMessageDomainModel

    suspend fun deleteChat(chatId: String)
}

/** One load of the user's chats: [data] is empty when it failed. */
class ChatsResult(val isSuccess: Boolean, val data: List<ChatRoom>)

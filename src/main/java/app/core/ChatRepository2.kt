package app.core

import com.core.team.chatdata.api.model.ChatRoom

/** The user's chats with support and doctors ([HubChatRepository]). */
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
}

/** One load of the user's chats: [data] is empty when it failed. */
class ChatsResult(val isSuccess: Boolean, val data: List<ChatRoom>)

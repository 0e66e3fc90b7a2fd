package app.core

import com.core.team.chatdata.api.model.ChatRoom

/** The user's chats with support and doctors ([ChatRepositoryImpl]). */
interface ChatRepository2 {
    /** All of the user's chats; a failed load is a result that is not [ChatsResult.isSuccess]. */
    suspend fun getChats(): ChatsResult

    suspend fun markChatAsRead(chatId: String)

    suspend fun markChatAsUnread(chatId: String)

    suspend fun getChatCount(): Int

    fun getAccountId(): String

    suspend fun deleteChat(chatId: String)

    suspend fun saveChatTitle(tSessionName: String, msg: String)

    suspend fun getChatIdByType(type: ChatType): String?

    suspend fun getChatNameByType(type: ChatType): String?
}

/** One load of the user's chats: [data] is empty when it failed. */
class ChatsResult(val isSuccess: Boolean, val data: List<ChatRoom>)

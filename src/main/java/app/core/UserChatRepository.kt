/*
 * Implements ChatRemoteSource on top of ChatApi and converts responses through the mapper objects
 * into domain lists. Message and room reads run in the caller's coroutine context. Dialog actions,
 * message removal and option loading switch to Dispatchers.IO. A null message list from the API
 * becomes an empty list.
 */
package app.core

import com.core.team.chatdata.api.model.request.UserChatDialogBody
import java.time.ZonedDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserChatRepository(
    private val chatService: ChatApi,
    private val userChatOptionsMapper: UserChatOptionsMapper
) : ChatRemoteSource {

    override suspend fun getChatRooms(isArchive: Boolean, search: String): List<ChatRoom> {
        // Unlike the message reads, this result is mapped directly with no null fallback.
        return chatService.getChats(isArchive, search).map(ChatRoomMapper::map)
    }

    override suspend fun getChatHistory(chatId: String): List<ChatMessage> {
        // The history is built from the unread-messages endpoint only.
        return chatService.getUnreadMessages(chatId)?.map(ChatMessageMapper::map).orEmpty()
    }

    override suspend fun getChatMessages(
        roomId: String,
        loadMessagesDate: ZonedDateTime,
        limitMessages: Int?,
        cursor: String
    ): List<ChatMessage> {
        // The cursor, date and optional limit are passed through unchanged for paging.
        return chatService.getMessages(roomId, loadMessagesDate, limitMessages, cursor)
            ?.map(ChatMessageMapper::map).orEmpty()
    }

    override suspend fun getDialogDetail(chatId: String) {
        withContext(Dispatchers.IO) {
            // Sends the chat id as dialogId in a request body and ignores any result.
            chatService.sendOfflineMed(UserChatDialogBody(dialogId = chatId))
        }
    }

    override suspend fun removeMessage(messageId: String) {
        withContext(Dispatchers.IO) {
            chatService.removeMessage(messageId)
        }
    }

    override suspend fun hideDialog(chatId: String) {
        withContext(Dispatchers.IO) {
            // Hides the dialog through the chooseOption endpoint with the chat id.
            chatService.chooseOption(chatId)
        }
    }

    override suspend fun getUserChatOptions() = withContext(Dispatchers.IO) {
        // The options result is mapped while still on the IO dispatcher.
        userChatOptionsMapper.map(chatService.getOptions())
    }
}

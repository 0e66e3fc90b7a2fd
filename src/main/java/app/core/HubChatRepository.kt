package app.core

import com.core.team.chatdata.api.model.ChatMessageResponse
import com.core.team.chatdata.api.model.request.ChatMessageRequest
import com.core.team.chatdata.api.model.response.ChatMembersResponse
import com.core.team.chatdata.api.model.response.DataRemoteModel
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * The user's chats over the chat REST API ([ChatApi]: the chats, history pages, unread messages),
 * the chats' items as [ChatManager] keeps them (oldest first), and the messages sent but not
 * delivered yet ([RemoteDataSource]). ChatRepositoryImpl, the first commit's, stays listed: its
 * remote source ChatRemoteSource is called under members nothing implements.
 */
internal class HubChatRepository(
    private val api: ChatApi,
    private val accounts: AccountRepository2,
    private val undelivered: RemoteDataSource,
) : ChatRepository2 {
    private val items = MutableStateFlow<Map<String, List<ChatItem>>>(emptyMap())
    private val members = MutableStateFlow<List<ChatMembersResponse>>(emptyList())
    private val mapper = ChatMessageRequestMapper(undelivered)

    override val chatItems: StateFlow<Map<String, List<ChatItem>>> get() = items

    override suspend fun getChats(): ChatsResult =
        runCatching { api.getChats(true, accounts.getUserId()) }.fold({ ChatsResult(true, it) }, { ChatsResult(false, emptyList()) })

    /** Only the support chat has a kind to be found by; its load errors reach the caller. */
    override suspend fun getChatIdByType(type: ChatType): String? =
        if (type != ChatType.SUPPORT) null else api.getChats(true, accounts.getUserId()).firstOrNull { it.type == "Support" }?.chatId

    override suspend fun updateItems(chatId: String, change: (MutableList<ChatItem>) -> MutableList<ChatItem>) {
        items.update { all -> all + (chatId to change(all[chatId].orEmpty().toMutableList()).sortedBy { it.time }) }
    }

    /** The page of [PAGE] messages before [time] (the newest page when null). */
    override suspend fun loadMessagesSince(time: ZonedDateTime?, chatId: String): List<ChatMessageDomainModel> =
        api.getMessages(chatId, time, PAGE, if (time != null) "Up" else null).mapNotNull { it.toDomain(chatId) }

    override suspend fun getMessagesFromOthers(sessionId: String): List<ChatMessageDomainModel> {
        if (sessionId.isEmpty()) return emptyList()
        return api.getUnreadMessages(sessionId).mapNotNull { it.toDomain(sessionId) }
            .filter { it.client?.clientId != accounts.getUserId() }
    }

    /** A file uploaded to the file service ([id]), as a file message names it. */
    override suspend fun getFileData(id: String, name: String): DocumentDomainModel =
        DocumentDomainModel(id, name, "", "", null, null, id, name, null, "", null)

    /** Keeps [message] until the hub echoes it ([removeMessage]). */
    override suspend fun sendMessage(message: ChatMessageRequest) {
        val data = message.data
        undelivered.upload(
            ChatLocalEntity(
                chatId = message.chatId, traceId = message.traceId, message = message.message, type = message.type,
                chatFileData = data?.let {
                    ChatFileData(it.clientId, null, it.documentId, it.externalId, it.fileId, it.fileName, it.route, it.title, it.uploadDate, it.size)
                },
            )
        )
    }

    override suspend fun removeMessage(chatId: String, traceId: String) {
        undelivered.update(chatId, traceId)
    }

    override fun setMembers(members: List<ChatMembersResponse>) {
        this.members.value = members
    }

    override fun mapToMessage(request: ChatMessageRequest, chatId: String): ChatMessageDomainModel =
        mapper.toMessage(request, chatId)

    /** Chats are not deleted from the app: the chat API names no call for it. */
    override suspend fun deleteChat(chatId: String) {
        throw UnsupportedOperationException("The chat API deletes no chats")
    }

    private fun ChatMessageResponse.toDomain(chatId: String): ChatMessageDomainModel? {
        val id = messageId ?: return null
        val data: DataRemoteModel? = chatFileData
        return ChatMessageDomainModel(
            chatId, client, creationDate, message, response, data?.toMessage(), id, sessionId.orEmpty(),
            when (type) {
                "Dialogue" -> MessageType2.Dialogue
                "RemovedByClient" -> MessageType2.RemovedByClient
                "File" -> MessageType2.File
                else -> if (data?.fileId != null) MessageType2.File else MessageType2.Text
            },
            traceId.orEmpty(), updateDate,
        )
    }

    private companion object {
        /** Messages per history page. */
        const val PAGE = 20
    }
}

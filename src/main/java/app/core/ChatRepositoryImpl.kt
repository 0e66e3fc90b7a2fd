/*
 * Implements the chat repository by sending read state, counts, deletion, chat lists and message
 * fetches to the remote source, and stored chats, title updates, observation and saving to the
 * local source. Creating a chat goes through the documents repository, and the result is turned
 * into a document domain model. Client records seen in fetched messages and support chats are
 * added to a shared in-memory set. Each lookup by chat type fetches the support-only chat list
 * again and picks the first chat whose type name matches.
 */
package app.core

import com.core.team.chatdata.api.model.request.ChatMessageRequest
import com.core.team.chatdata.api.model.response.ChatClientResponse
import java.time.ZonedDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class ChatRepositoryImpl(
    private val chatMessageMapper: ChatMessageRequestMapper,
    private val chatLocalSource: RemoteDataSource,
    private val chatRemoteSource: ChatRemoteSource,
    private val documentsKmpRepository: DocumentsRepository,
    private val accountKmpRepository: AccountRepository2
) : ChatRepository2 {
    /**
     * Shared by cacheResponse and cacheAll, which both lock on this set; entries that are equal to
     * ones already stored are not added twice.
     */
    private val cachedResponses = HashSet<ChatClientResponse>()

    override suspend fun markChatAsRead(chatId: String) {
        // The remote call runs on the IO dispatcher, so a caller on the main dispatcher does not
        // block.
        withContext(Dispatchers.IO) {
            chatRemoteSource.markChatAsRead(chatId)
        }
    }

    override suspend fun markChatAsUnread(chatId: String) {
        withContext(Dispatchers.IO) {
            chatRemoteSource.markChatAsUnread(chatId)
        }
    }

    override suspend fun getChatCount(): Int {
        return chatRemoteSource.getChatCount()
    }

    override fun getAccountId(): String {
        // A null account id becomes an empty string, which getMessagesFromOthers and
        // syncSupportChats then use as the account id.
        return accountKmpRepository.getAccountId() ?: ""
    }

    override suspend fun deleteChat(chatId: String) {
        withContext(Dispatchers.IO) {
            chatRemoteSource.deleteChat(chatId)
        }
    }

    override suspend fun getLocalChats(): List<ChatMessageDomainModel> {
        return chatLocalSource.load().map { entity ->
            entity.toDomain()
        }
    }

    override val chatStateFlow: Flow<ScreenState<List<ChatMessageDomainModel>>> =
        chatLocalSource.chatStateFlow

    override suspend fun observeChat(
        tSessionName: String,
        callback: (ChatEvent) -> Unit
    ) {
        chatLocalSource.loadWithCallback(tSessionName, callback)
    }

    override suspend fun saveChatTitle(tSessionName: String, msg: String) {
        chatLocalSource.update(tSessionName, msg)
    }

    override suspend fun createChat(chatId: String, fileName: String): DocumentDomainModel {
        // The file name is stored as mediaTypeRaw and the chat id as the route; the other fields
        // are left null, empty or as an empty list.
        val document: NewDocumentModel = NewDocumentModel(
            id = null,
            createUrl = "",
            mediaTypeRaw = fileName,
            route = chatId,
            title = "",
            tags = emptyList(),
            mediaType = ""
        )
        val createDocument = documentsKmpRepository.createDocument(document)
        // fileId and fileName come from the arguments, not from the created document; the creation
        // date is parsed only when one is present.
        return DocumentDomainModel(
            docId = createDocument.id,
            docTitle = createDocument.title,
            externalId = createDocument.externalId,
            mediaTypeRaw = createDocument.mediaTypeRaw,
            route = createDocument.route,
            lastAttachedDate = createDocument.creationDate?.parseZonedDateTime(),
            fileId = chatId,
            tags = createDocument.tags?.map { TagDomainModel(it.id, it.name) }?.toMutableList(),
            size = createDocument.size,
            fileName = fileName
        )
    }

    override suspend fun getMessagesFromOthers(sessionId: String): List<ChatMessageDomainModel> {
        // An empty session id returns at once, without a remote call.
        if(sessionId.isEmpty()) return emptyList()
        val accountId = getAccountId()
        // Messages with a null client are kept, because a null clientId never equals the account
        // id.
        return chatRemoteSource.getUnreadMessages(sessionId).filter {messages ->
            messages.client?.clientId != accountId
        }
    }

    override suspend fun fetchAndCacheMessages(
        recentlyCreatedTime: ZonedDateTime?,
        limit: Int?,
        tChatType: ChatType?,
        msg: String?,
        tSessionId: String?,
    ): List<ChatMessageDomainModel> {
        return chatRemoteSource.getMessages(
            chatId = tSessionId,
            space = msg,
            limit = limit,
            anchorId = recentlyCreatedTime,
        ).onEach {
            // Caching is a side effect here; the fetched list is returned unchanged.
            it.client?.cacheResponse()
        }
    }

    override suspend fun saveMessage(chatEntity: ChatMessageRequest) {
        chatLocalSource.upload(chatEntity.toLocalEntity())
    }

    override fun ChatClientResponse?.cacheResponse() {
        if (this == null) return
        synchronized(cachedResponses) {
            cachedResponses.add(this)
        }
    }

    override suspend fun findChatByType(chatType: ChatType): ChatSummary? {
        val chats = syncSupportChats()
        return findChatOfType(chats, chatType)
    }

    override fun mapToMessage(request: ChatMessageRequest, chatId: String): ChatMessageDomainModel {
        return chatMessageMapper.toMessage(request, chatId)
    }

    override suspend fun getChatIdByType(type: ChatType): String? {
        return findChatByType(type)?.id
    }

    override suspend fun getChatNameByType(type: ChatType): String? {
        return findChatByType(type)?.name
    }

    private fun Iterable<ChatClientResponse?>.cacheAll() {
        val items = filterNotNull()
        // Skips taking the lock when there is nothing to add.
        if (items.isEmpty()) return
        synchronized(cachedResponses) {
            cachedResponses.addAll(items)
        }
    }

    private fun mapChatType(chatType: ChatType): ChatKind? {
        return when (chatType) {
            ChatType.SUPPORT -> ChatKind.Support
            else -> null
        }
    }

    private fun findChatOfType(
        chats: List<ChatSummary>,
        chatType: ChatType
    ): ChatSummary? {
        // For a type other than SUPPORT, kindName is null, so the first chat whose type is null is
        // returned.
        val kindName = mapChatType(chatType)?.name
        return chats.firstOrNull { it.type == kindName }
    }

    private suspend fun syncSupportChats(): List<ChatSummary> {
        // Hits the network on every call, so each getChatIdByType or getChatNameByType call
        // repeats this fetch.
        return chatRemoteSource.getChats(
            onlySupport = true,
            accountId = getAccountId()
        ).onEach { chat ->
            chat.clients?.cacheAll()
        }
    }
}

package app.core

import com.core.team.chatdata.api.model.SuggestionRemoteModel
import java.time.ZonedDateTime

/** A text message of a chat ([HubChatRepository]). */
data class ChatMessageItem(
    override val chatId: String,
    override val messageId: String,
    override val traceId: String,
    override val text: String?,
    override val isOwn: Boolean,
    override val createdAt: ZonedDateTime?,
    override val suggestions: List<SuggestionRemoteModel>? = null,
    override val isFailed: Boolean = false,
) : ChatItem

/** A file message of a chat: [fileId] in the file service. */
data class ChatFileMessageItem(
    override val chatId: String,
    override val messageId: String,
    override val traceId: String,
    override val text: String?,
    override val isOwn: Boolean,
    override val createdAt: ZonedDateTime?,
    override val fileId: String?,
    override val fileName: String?,
    override val suggestions: List<SuggestionRemoteModel>? = null,
    override val isFailed: Boolean = false,
) : ChatEvent

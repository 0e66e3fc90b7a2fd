package app.core

import com.core.team.chatdata.api.model.SuggestionRemoteModel
import java.time.ZonedDateTime

/** One message of a chat's list. */
interface ChatItem {
    val chatId: String

    /** The backend's id; empty while the message is still on its way. */
    val messageId: String

    /** The id the app gave the message when sending it, echoed back by the hub. */
    val traceId: String

    val text: String?

    /** Sent by the user (not by the operator or a doctor). */
    val isOwn: Boolean

    val createdAt: ZonedDateTime?

    /** Answers the operator offers with this message. */
    val suggestions: List<SuggestionRemoteModel>?

    val isFailed: Boolean
}

/** The item's key in a chat's list: the id the app sent it under, else the backend's. */
val ChatItem.listKey: String get() = traceId.ifEmpty { messageId }

/** A chat item with a file, which a tap downloads and opens. */
interface ChatEvent : ChatItem {
    val fileId: String?
    val fileName: String?
}

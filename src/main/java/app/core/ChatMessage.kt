/*
 * A chat message record holds a type tag, chat and message ids, an optional client and a text or
 * file payload. It also carries a session id, a trace id and timestamps, with nested enums for the
 * message kind and the content type.
 */
package app.core

import java.time.ZonedDateTime

data class ChatMessage(
    val type: MessageType,
    val chatId: String,
    val messageId: String,
    val client: ChatClient2?,
    val creationDate: ZonedDateTime,
    val message: String?,
    val chatFileData: FileData?,
    val sessionId: String?,
    val updateDate: ZonedDateTime?,
    val traceId: String?
) {

    enum class MessageType {
        TEXT,
        FILE,
        DIALOGUE,
        UNKNOWN
    }

    /**
     * Every attachment field is nullable, size included, so any field may be absent.
     */
    data class FileData(
        val clientId: String?,
        val creationDate: String?,
        val documentId: String?,
        val externalId: String?,
        val fileId: String?,
        val fileName: String?,
        val route: String?,
        val title: String?,
        val uploadDate: String?,
        val contentType: ContentType?,
        val size: Float?,
        val selectedService: String?
    )

    enum class ContentType {
        IMAGE,
        UNKNOWN
    }
}

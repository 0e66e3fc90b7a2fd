package app.core

import app.core.ChatMessage.ContentType
import app.core.ChatMessage.FileData
import app.core.ChatMessage.MessageType
import ru.dranenix.sdk.budu_sdk.impl.ws.events.NewMessageEvent
import ru.dranenix.sdk.budu_sdk.impl.ws.objects.ChatClientWsObject
import ru.dranenix.sdk.budu_sdk.impl.ws.objects.DataWsObject

class MessageMapper(
    private val imageUrlProvider: ImageUrlProvider,
) {
    /**
     * Matching is exact and case-sensitive, so any other string, such as "text", becomes UNKNOWN.
     */
    fun parseMessageType(s: String): MessageType =
        when (s) {
            "Dialogue" -> MessageType.DIALOGUE
            "File" -> MessageType.FILE
            "Text" -> MessageType.TEXT
            else -> MessageType.UNKNOWN
        }

    /**
     * Any string starting with "image", such as "image/png", is IMAGE; everything else, including
     * "application/pdf", is UNKNOWN.
     */
    fun parseAttachmentKind(s: String): ContentType =
        when {
            s.startsWith("image") -> ContentType.IMAGE
            else -> ContentType.UNKNOWN
        }

    fun mapClientWsObject(obj: ChatClientWsObject): ChatClient2 =
        ChatClient2(
            avatarId = obj.avatarId,
            birthDate = obj.birthDate,
            clientId = obj.clientId,
            creationDate = obj.creationDate,
            firstName = obj.firstName,
            online = obj.isOnline,
            lastName = obj.lastName,
            middleName = obj.middleName,
            role = obj.role,
        )

    /**
     * A null content type stays null instead of becoming UNKNOWN, and toViewItem then treats the
     * message as a non-image file.
     */
    fun mapDataWsObject(obj: DataWsObject): FileData =
        FileData(
            clientId = obj.clientId,
            creationDate = obj.creationDate,
            documentId = obj.documentId,
            externalId = obj.externalId,
            fileId = obj.fileId,
            fileName = obj.fileName,
            route = obj.route,
            title = obj.title,
            uploadDate = obj.uploadDate,
            contentType = obj.contentType?.let { parseAttachmentKind(it) },
            size = obj.size,
            selectedService = obj.selectedService,
        )

    /**
     * Nested client and data objects are mapped only when present; otherwise those fields are
     * null.
     */
    fun toDomainMessage(event: NewMessageEvent): ChatMessage =
        ChatMessage(
            type = parseMessageType(event.type),
            chatId = event.chatId,
            messageId = event.messageId,
            client = event.client?.let { mapClientWsObject(it) },
            creationDate = event.creationDate,
            message = event.message,
            chatFileData = event.data?.let { mapDataWsObject(it) },
            sessionId = event.sessionId,
            updateDate = event.updateDate,
            traceId = event.traceId,
        )

    /**
     * Returns null for DIALOGUE and UNKNOWN types, so callers must skip those messages.
     */
    fun toViewItem(
        from: ChatMessage,
        ownMessage: Boolean,
    ): Message2? =
        when (from.type) {
            MessageType.TEXT -> {
                val id = from.messageId
                // A missing message body gives a text item with empty text instead of null.
                val text = from.message ?: ""
                val ts = from.creationDate
                if (ownMessage) {
                    Message2.Sent.Text(
                        id,
                        ts,
                        text,
                    )
                } else {
                    Message2.Received.Text(
                        id,
                        ts,
                        text,
                    )
                }
            }

            MessageType.FILE -> {
                val data = from.chatFileData
                val id = from.messageId
                val ts = from.creationDate
                // No URL is requested when the file data or its id is missing, and the item then
                // gets empty strings.
                val url = data?.fileId?.let { imageUrlProvider.getFileUrl(it) }
                val fileId = data?.fileId
                val fileName = data?.fileName
                // The size is narrowed to Int, and a null size stays null.
                val size = data?.size?.toInt()
                // Only an explicit IMAGE content type yields an image item; null or UNKNOWN
                // content falls through to a file item.
                if (data?.contentType == ContentType.IMAGE) {
                    if (ownMessage) {
                        // Sent.Image takes fileId, fileName and url in that order, unlike
                        // Received.Image, which takes url first.
                        Message2.Sent.Image(
                            id,
                            ts,
                            fileId ?: "",
                            fileName ?: "",
                            url ?: "",
                        )
                    } else {
                        Message2.Received.Image(
                            id,
                            ts,
                            url ?: "",
                            fileId ?: "",
                            fileName ?: "",
                        )
                    }
                } else {
                    if (ownMessage) {
                        Message2.Sent.File(
                            id,
                            ts,
                            url ?: "",
                            fileId ?: "",
                            fileName ?: "",
                            size,
                        )
                    } else {
                        Message2.Received.File(
                            id,
                            ts,
                            url ?: "",
                            fileId ?: "",
                            fileName ?: "",
                            size,
                        )
                    }
                }
            }

            else -> {
                null
            }
        }

    fun toViewItemFromEvent(
        from: NewMessageEvent,
        ownMessage: Boolean,
    ): Message2? = toViewItem(toDomainMessage(from), ownMessage)
}

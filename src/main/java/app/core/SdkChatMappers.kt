package app.core

import java.time.ZonedDateTime
import ru.dranenix.sdk.budu_sdk.impl.api.budu_files.objects.FileInfoBuduFileApiObject
import ru.dranenix.sdk.budu_sdk.impl.api.budu_renchat.objects.ChatClientBuduRenchatApiObject
import ru.dranenix.sdk.budu_sdk.impl.api.budu_renchat.objects.ChatMessageBuduRenchatApiObject
import ru.dranenix.sdk.budu_sdk.impl.api.budu_renchat.objects.FileDataBuduRenchatApiObject

/** The SDK's chat service, as [ChatMessageRepository2] reads its history. */
typealias AccountInfo = BuduRenchatApi

/** A chat member as the SDK's chat service sends it, as the chat shows it. */
class ChatClientMapper {
    fun mapClient(from: ChatClientBuduRenchatApiObject): ChatClient2 = ChatClient2(
        avatarId = from.avatarId,
        birthDate = from.birthDate,
        clientId = from.clientId,
        creationDate = from.creationDate,
        firstName = from.firstName,
        online = from.isOnline,
        lastName = from.lastName,
        middleName = from.middleName,
        role = from.role
    )
}

/** The SDK chat service's history messages as [ChatMessage]s ([ChatMessageRepository2]). */
class ProgressTracker(private val chatClientMapper: ChatClientMapper) {
    fun map(from: ChatMessageBuduRenchatApiObject): ChatMessage = ChatMessage(
        type = when (from.type) {
            "Text" -> ChatMessage.MessageType.TEXT
            "File" -> ChatMessage.MessageType.FILE
            "Dialogue" -> ChatMessage.MessageType.DIALOGUE
            else -> ChatMessage.MessageType.UNKNOWN
        },
        chatId = from.chatId,
        messageId = from.messageId,
        client = from.client?.let(chatClientMapper::mapClient),
        creationDate = from.creationDate,
        message = from.message,
        chatFileData = from.chatFileData?.let(::mapFileData),
        sessionId = from.sessionId,
        updateDate = from.updateDate,
        traceId = from.traceId
    )

    private fun mapFileData(from: FileDataBuduRenchatApiObject) = ChatMessage.FileData(
        clientId = from.clientId,
        creationDate = from.creationDate,
        documentId = from.documentId,
        externalId = from.externalId,
        fileId = from.fileId,
        fileName = from.fileName,
        route = from.route,
        title = from.title,
        uploadDate = from.uploadDate,
        contentType = from.contentType?.let {
            if (it.startsWith("image")) ChatMessage.ContentType.IMAGE else ChatMessage.ContentType.UNKNOWN
        },
        size = from.size,
        selectedService = from.selectedService
    )
}

/** A chat's history, page by page. */
interface BatchUploader {
    /** Up to [limit] messages of chat [chatId] around [beforeDateTime], in [direction]. */
    suspend fun getMessages(
        chatId: String,
        beforeDateTime: ZonedDateTime,
        limit: Int,
        direction: Direction
    ): List<ChatMessage>

    enum class Direction { NONE, UP }
}

/** A file the SDK's file service stored, as the chat sends it ([ChatFileRepository]). */
class FileInfoMapper {
    fun map(from: FileInfoBuduFileApiObject): FileInfo = FileInfo(
        id = from.id,
        fileName = from.fileName,
        contentType = from.contentType,
        size = from.fileSize,
        isPicture = from.isPicture
    )
}

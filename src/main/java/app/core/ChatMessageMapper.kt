/*
 * Converts a chat new-message event into the domain chat message model. Null ids become empty
 * strings, date strings are parsed into ZonedDateTime, and the type text is mapped onto
 * MessageType2.
 */
package app.core

import com.core.team.chatdata.api.model.response.ChatClientResponse
import com.core.team.chatdata.api.model.response.ChatNewMessageEventResponse
import com.core.team.chatdata.api.model.response.ChatResponse
import java.time.ZonedDateTime

/**
 * The nested client takes its clientId from the event's own clientId, while its other fields come
 * from client. The response and its client are always built, with all-null fields when the event
 * carries none.
 */
fun ChatNewMessageEventResponse.toChatMessage(): ChatMessageDomainModel {
    // ZonedDateTime.parse throws DateTimeParseException on a malformed date string, while null
    // dates stay null. A null type or any text other than the four listed names becomes
    // MessageType2.Text, so "Image" maps to Text.
    return ChatMessageDomainModel(
        chatId = chatId.orEmpty(),
        client = ChatClientResponse(
            avatarId = client?.avatarId,
            birthDate = client?.birthDate,
            clientId = clientId,
            creationDate = client?.creationDate,
            firstName = client?.firstName,
            isOnline = client?.isOnline,
            lastName = client?.lastName,
            middleName = client?.middleName,
            role = client?.role
        ),
        creationDate = creationDate?.let(ZonedDateTime::parse),
        message = message,
        data = data?.toMessage(),
        messageId = messageId.orEmpty(),
        response = ChatResponse(
            messageId = response?.messageId,
            message = response?.message,
            type = response?.type,
            client = ChatClientResponse(
                avatarId = response?.client?.avatarId,
                birthDate = response?.client?.birthDate,
                clientId = response?.client?.clientId,
                creationDate = response?.client?.creationDate,
                firstName = response?.client?.firstName,
                isOnline = response?.client?.isOnline,
                lastName = response?.client?.lastName,
                middleName = response?.client?.middleName,
                role = response?.client?.role
            ),
            data = data?.toMessage(),
        ),
        sessionId = sessionId.orEmpty(),
        type = when (type) {
            "Dialogue" -> MessageType2.Dialogue
            "RemovedByClient" -> MessageType2.RemovedByClient
            "File" -> MessageType2.File
            "Text" -> MessageType2.Text
            else -> MessageType2.Text
        },
        traceId = traceId.orEmpty(),
        updateDate = updateDate?.let(ZonedDateTime::parse)
    )
}

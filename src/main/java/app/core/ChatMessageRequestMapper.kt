/*
 * Turns an outgoing message request into the domain message a chat shows while it is on its way,
 * taking the sender from the data source.
 */
package app.core

import com.core.team.chatdata.api.model.request.ChatMessageRequest
import com.core.team.chatdata.api.model.response.ChatClientResponse
import com.core.team.chatdata.api.model.response.ChatResponse
import java.time.ZonedDateTime

/**
 * The data source's name becomes the sending client's id on every message built here.
 */
class ChatMessageRequestMapper(
    val chatLocalSource: RemoteDataSource,
) {
    /**
     * Builds an outgoing message from the request. The timestamp is taken at mapping time,
     * sessionId and messageId start empty, and a null traceId becomes "".
     */
    fun toMessage(request: ChatMessageRequest, chatId: String): ChatMessageDomainModel {
        // The request's data is mapped twice, once into the response and once into the message,
        // and the response's client is left empty. A null or unknown type string falls back to
        // Text; for example "Image" gives MessageType2.Text. updateDate is null.
        return ChatMessageDomainModel(
            chatId = chatId,
            client = ChatClientResponse(
                clientId = chatLocalSource.name
            ),
            creationDate = ZonedDateTime.now(),
            message = request.message,
            response = ChatResponse(
                client = ChatClientResponse(),
                data = request.data?.toMessage(),
            ),
            data = request.data?.toMessage(),
            sessionId = "",
            messageId = "",
            type = when (request.type) {
                "Dialogue" -> MessageType2.Dialogue
                "RemovedByClient" -> MessageType2.RemovedByClient
                "File" -> MessageType2.File
                "Text" -> MessageType2.Text
                else -> MessageType2.Text
            },
            traceId = request.traceId.orEmpty(),
            updateDate = null,
        )
    }
}

package app.core

import com.core.team.chatdata.api.model.request.ChatMessageRequest
import com.core.team.chatdata.api.model.response.ChatClientResponse
import com.core.team.chatdata.api.model.response.ChatResponse
import java.time.ZonedDateTime

class ChatMessageMapper3(
    val chatLocalSource: ChatRepository3,
) {
    /**
     * Builds an outgoing message from the request. The timestamp is taken at mapping time,
     * displayName and messageId start empty, and a null traceId becomes "".
     */
    fun toMessage(request: ChatMessageRequest, chatId: String): ChatMessageDomainModel {
        return ChatMessageDomainModel(
            chatId = chatId,
            client = ChatClientResponse(
                displayName = chatLocalSource.name
            ),
            timestamp = ZonedDateTime.now(),
            text = request.message,
            response = ChatResponse(
                client = ChatClientResponse(),
                data = request.data?.let(ChatMessageMapper2::toMessage),
            ),
            data = request.data?.let(ChatMessageMapper2::toMessage),
            displayName = "",
            messageId = "",
            type = when (request.type) {
                "Dialogue" -> MessageType2.Dialogue
                "RemovedByClient" -> MessageType2.RemovedByClient
                "File" -> MessageType2.File
                "Text" -> MessageType2.Text
                else -> MessageType2.Text
            },
            error = null,
            traceId = request.traceId.orEmpty(),
        )
    }
}

/*
 * Holds one chat message as a domain model, grouping its identifiers, optional client, response
 * and data payloads, message type and timestamps; only creationDate is mutable.
 */
package app.core

import com.core.team.chatdata.api.model.response.ChatClientResponse
import com.core.team.chatdata.api.model.response.ChatResponse
import java.time.ZonedDateTime

data class ChatMessageDomainModel(
    val chatId: String,
    val client: ChatClientResponse?,
    var creationDate: ZonedDateTime?,
    val message: String?,
    val response: ChatResponse?,
    val data: DataDomainModel?,
    val messageId: String,
    val sessionId: String,
    val type: MessageType2,
    val traceId: String,
    val updateDate: ZonedDateTime?,
)

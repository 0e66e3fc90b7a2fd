package app.core

import java.time.ZonedDateTime

/**
 * Only NotUrgentMessage carries data. The other states are single shared instances.
 */
internal interface Message {

    data class NotUrgentMessage(val date: ZonedDateTime) : Message

    object HiddenMessage : Message

    object LoadingMessage : Message

    object BlankMessage : Message
}

package app.core

import java.time.ZonedDateTime

/**
 * Only NotUrgentMessage carries data. The other states are single shared instances.
 */
interface Message {

    data class NotUrgentMessage(val date: ZonedDateTime) : Message

    object HiddenMessage : Message

    object LoadingMessage : Message

    object BlankMessage : Message
}

/** The empty chat's text for a consultation that starts at [date] (the service's date text). */
fun toEmptyStateInfo(date: String): Message = Message.NotUrgentMessage(ZonedDateTime.parse(date))

/*
 * Wraps a chat message model and its delivery status as a chat list item, and derives the display
 * text and a short localized time label.
 */
package app.core

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

data class ChatOwnMessageItem(
    override val model: ChatMessageDomainModel,
    override val status: DeliveryStatus,
) : ChatItem {
    override val time: ZonedDateTime? = model.creationDate
    val text: String = model.message.orEmpty()
    /**
     * Empty when the model has no creation date.
     */
    val timeLabel: String = time?.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)) ?: ""

    override fun withStatus(status: DeliveryStatus): ChatItem = copy(status = status)
}

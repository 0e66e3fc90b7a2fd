/*
 * Wraps a chat domain model and its delivery status as a ChatItem whose status can be swapped by
 * copying.
 */
package app.core

import java.time.ZonedDateTime

data class OwnDeletedFileItem(
    override val model: ChatMessageDomainModel,
    override val status: DeliveryStatus
) : ChatItem {

    /**
     * Declared in the body, so copy re-reads model.creationDate instead of carrying over a
     * reassigned time.
     */
    override var time: ZonedDateTime? = model.creationDate

    val fileName = model.chatId
    val fileType = model.messageId

    override fun withStatus(status: DeliveryStatus): ChatItem = copy(status = status)

    override fun toString(): String = "ChatOwnDeletedFileItem(model=$model, status=$status)"
}

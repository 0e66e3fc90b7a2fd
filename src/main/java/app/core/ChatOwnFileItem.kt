/*
 * Describes a file message the local user sends, built on a chat message model plus an optional
 * downloaded file and a delivery status. Each with* method returns a copy with one part replaced
 * and leaves the receiver unchanged. The companion create builds the first version of the item
 * before the upload finishes.
 */
package app.core

import java.time.ZonedDateTime

data class ChatOwnFileItem(
    override var model: ChatMessageDomainModel,
    override var fileModel: DownloadedFile?,
    override val status: DeliveryStatus,
) : ChatEvent, ChatItem {
    /**
     * These values are read from model when the object is built, and copy() builds a new object,
     * so they follow the replaced model; assigning model directly later does not update them.
     */
    override var time = model.creationDate

    override val chatId = model.chatId
    override val traceId = model.traceId

    override fun withProgress(progress: Int?): ChatEvent {
        // Progress is stored in the size field of data; if data is null it stays null and the
        // progress value is dropped.
        return this.copy(model = model.copy(data = model.data?.copy(size = progress)))
    }

    override fun withStatus(status: DeliveryStatus): ChatEvent {
        return this.copy(status = status)
    }

    override fun withFileModel(fileModel: DownloadedFile?): ChatEvent {
        return this.copy(fileModel = fileModel)
    }

    companion object {
        fun create(chatId: String, traceId: String, fileName: String): ChatOwnFileItem {
            val time = ZonedDateTime.now()

            val model = ChatMessageDomainModel(
                chatId,
                null,
                time,
                message = "",
                response = null,
                data = DataDomainModel(null, null, null, null, null, fileName, null, null, null, null, null, null, null),
                messageId = "",
                sessionId = "",
                type = MessageType2.File,
                traceId = traceId,
                updateDate = null
            )

            // A new item starts with no downloaded file and UPLOAD_IN_PROGRESS, so later progress
            // and status come through withProgress and withStatus.
            return ChatOwnFileItem(model, fileModel = null, status = DeliveryStatus.UPLOAD_IN_PROGRESS)
        }
    }
}

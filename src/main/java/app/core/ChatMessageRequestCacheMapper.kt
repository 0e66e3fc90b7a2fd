/*
 * Copies an undelivered message field by field between its stored table row and the in-memory
 * ChatLocalEntity, both ways, so a round trip keeps every field.
 */
package app.core

/** Maps an undelivered chat message between its stored row and [ChatLocalEntity]. */
class ChatMessageRequestCacheMapper {

    /**
     * The row's id is kept, so the entity still names its row.
     */
    fun toLocal(entity: UndeliveredMessageTable): ChatLocalEntity = ChatLocalEntity(
        id = entity.id,
        chatId = entity.chatId,
        traceId = entity.traceId,
        message = entity.message,
        type = entity.type,
        chatFileData = entity.chatFileData,
    )

    /**
     * The entity's id goes into the row unchanged.
     */
    fun toEntity(local: ChatLocalEntity): UndeliveredMessageTable = UndeliveredMessageTable(
        id = local.id,
        chatId = local.chatId,
        traceId = local.traceId,
        message = local.message,
        type = local.type,
        chatFileData = local.chatFileData,
    )
}

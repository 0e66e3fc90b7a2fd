package app.core

/**
 * A chat message sent but not delivered yet, as [RemoteDataSource] keeps it (stored as
 * [UndeliveredMessageTable]); traceId ties it to the hub's echo of the message.
 */
data class ChatLocalEntity(
    val id: Int = 0,
    val chatId: String?,
    val traceId: String?,
    val message: String?,
    val type: String?,
    val chatFileData: ChatFileData?,
)

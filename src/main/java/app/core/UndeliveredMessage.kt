package app.core

/**
 * chatId and traceId can be set after construction; id defaults to 0.
 */
internal data class UndeliveredMessageTable(
    val id: Int = 0,
    var chatId: String? = null,
    var traceId: String? = null,
    val message: String?,
    val type: String?,
    val chatFileData: ChatFileData?
)

package app.core

/**
 * What a chat screen opens on: the kind of chat, a message to put in its input, and for a
 * consultation's chat the consultation's id (empty for none).
 */
data class ChatInitParams(
    val chatType: ChatType,
    val answerText: String? = null,
    val consultationId: String = "",
) : InitParams

/** The chat of [type]. */
fun ChatInitParams(type: ChatType) = ChatInitParams(chatType = type)

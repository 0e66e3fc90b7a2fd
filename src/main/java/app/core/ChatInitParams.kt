package app.core

/** What a chat screen opens on: the kind of chat, and a message to put in its input. */
data class ChatInitParams(
    val chatType: ChatType,
    val answerText: String? = null,
) : InitParams

/** The chat of [type]. */
fun ChatInitParams(type: ChatType) = ChatInitParams(chatType = type)

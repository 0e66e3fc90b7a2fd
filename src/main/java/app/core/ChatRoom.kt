package app.core

/**
 * One of the user's chats as the SDK's chat service lists it ([ChatRoomMapper]): missing texts are
 * empty, [clients], [owner] and [unreadMessages] null.
 */
data class ChatRoom(
    val chatId: String,
    val issueNumber: String,
    val clients: List<ChatClient2>?,
    val creationDate: String,
    val lastRead: String,
    val owner: ChatClient2?,
    val status: String,
    val type: String,
    val unreadMessages: Int?
)

package app.core

/** The user's support chat room, which the SDK's support chat joins ([SupportChatFinder]). */
interface SupportChatProvider {
    suspend fun findSupportChat(): ChatRoomInfo
}

/** The user's chat rooms, archived or not, that match [search]. */
interface ChatRoomRepository {
    suspend fun getChatRooms(isArchive: Boolean, search: String): List<ChatRoomInfo>
}

/** A chat room ([ChatRoom]): its id is chatId, its kind type ("Support" for the support chat). */
typealias ChatRoomInfo = ChatRoom

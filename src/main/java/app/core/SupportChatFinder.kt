/*
 * Finds the user's support chat by loading their chat rooms on the background dispatcher and
 * returning the first of support type.
 */
package app.core

class SupportChatFinder(
    private val userIdProvider: UserIdSource,
    private val chatRoomRepository: ChatRoomRepository
) : SupportChatProvider {
    override suspend fun findSupportChat(): ChatRoomInfo = CoroutineLauncher.runOn(AppDispatchers.background()) {
        val userId = userIdProvider.userId()
        // Fails with IllegalStateException when none matches.
        chatRoomRepository.getChatRooms(true, userId)
            .firstOrNull { it.type == SUPPORT_CHAT_TYPE }
            ?: throw IllegalStateException("Support chat not found")
    }

    companion object {
        private const val SUPPORT_CHAT_TYPE = "Support"
    }
}

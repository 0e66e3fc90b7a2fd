package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The count of unread support-chat messages. [reset] is the chat screen's: the user read them.
 * The support chat's repository (its own issue) isn't in the build yet, so [refresh] has nothing to
 * ask and the count stays as the chat screen left it.
 */
class SupportChatUnreadCounter : SupportChatUnreadObserver, SupportChatUnreadProvider {
    private val unreadCount = MutableStateFlow(0)

    override fun unreadCount(): Int = unreadCount.value

    override fun observeUnreadCount(): Flow<Int> = unreadCount

    override fun refresh() = Unit

    override fun reset() {
        unreadCount.value = 0
    }
}

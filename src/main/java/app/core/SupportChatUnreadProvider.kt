package app.core

import kotlinx.coroutines.flow.Flow

/** The count of unread support-chat messages, as the More tab and the main screen show it. */
interface SupportChatUnreadProvider {
    fun unreadCount(): Int

    fun observeUnreadCount(): Flow<Int>

    /** The main screen's name for [observeUnreadCount]. */
    fun unreadCountFlow(): Flow<Int> = observeUnreadCount()
}

package app.core

/** Keeps the count of unread support-chat messages (see [SupportChatUnreadProvider]) up to date. */
interface SupportChatUnreadObserver {
    /** Asks the support chat for its unread messages again (after sign-in, when the main screen shows). */
    fun refresh()

    /** The user opened the support chat: its messages count as read. */
    fun reset()
}

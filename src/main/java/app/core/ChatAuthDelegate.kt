package app.core

/**
 * A new session: the chat hub connects again with its token. The hub is taken lazily, as its
 * connection itself reads the session's token from the auth manager that holds this delegate.
 */
class ChatAuthDelegate(chatHandler: Lazy<ChatHandler>) : AuthDelegate {
    private val chatHandler by chatHandler

    override suspend fun onAuthChanged() = chatHandler.clearChatComplete()
}

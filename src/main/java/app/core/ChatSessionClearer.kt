/*
 * Implements SessionClearer by handing clear to the chat handler's clearSession.
 */
package app.core

internal class ChatSessionClearer(private val chatHandler: ChatHandler) : SessionClearer {

    override suspend fun clear() {
        chatHandler.clearSession()
    }
}

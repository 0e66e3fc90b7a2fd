package app.core

/**
 * Gives [SignalRChatService] its hub connection: the same [ChatConnection] each time, which
 * rebuilds its HubConnection itself after a stop.
 */
class ChatServiceProvider(private val create: () -> ChatConnection) {

    private val connection by lazy(create)

    fun get(): ChatConnection = connection
}

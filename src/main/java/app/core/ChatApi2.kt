package app.core

/**
 * The signed-in user's connection to the chat hub (the support and doctor chats' live messages),
 * as the PIN confirmation and the More tab use it.
 */
interface ChatApi2 {
    /** Connects to the chat hub with the current session. */
    suspend fun connect()

    /** Connects again once the session was renewed (the PIN confirmed it). */
    suspend fun sync() = connect()
}

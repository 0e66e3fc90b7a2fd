package app.core

/**
 * The support chat's state kept for the signed-in user, as the PIN unlock screen drives it: it is
 * reset when the screen opens, and completed once the PIN (or biometrics) unlocked the session.
 */
interface ChatHandler {
    /** Drops the chat state of the locked session. */
    suspend fun resetChat()

    /** Finishes the reset once the session is unlocked again. */
    suspend fun clearChatComplete()

    /** Ends the chat session of the user who signs out (see [ChatSessionClearer]). */
    suspend fun clearSession()
}

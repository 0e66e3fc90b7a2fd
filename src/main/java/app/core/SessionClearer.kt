package app.core

/**
 * One piece of the signed-in user's state that signing out clears (the chat session, the
 * protected preferences, ...).
 */
interface SessionClearer : LogoutDelegate {
    suspend fun clear()

    override suspend fun onLogout() = clear()
}

/** A [SessionClearer] of stored data, as the storages name it. */
typealias StorageClearer = SessionClearer

/** The chat's part of a logout ([ChatSessionClearer]), as AppModule3 names it. */
typealias ChatClearAction = SessionClearer

/** The protected stores' part of a logout ([ProtectedPreferencesClearer]), as AppModule3 names it. */
typealias CryptoLogoutDelegate = StorageClearer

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

package app.core

/**
 * A feature that keeps data of the signed-in user (chats, account, proposals, pills): [AuthManager]
 * tells each one when the session changes, so it drops or reloads what belonged to the last user.
 */
interface AuthDelegate {
    suspend fun onAuthChanged()
}

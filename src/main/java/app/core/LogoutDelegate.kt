package app.core

/** A part of the app that clears its own data when the user signs out. */
interface LogoutDelegate {
    suspend fun onLogout()
}

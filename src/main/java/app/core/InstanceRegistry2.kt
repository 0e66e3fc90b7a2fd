package app.core

/**
 * Holds the signed-in user's local data (preferences, the shared user store, the database) and
 * clears it all when the user signs out. The application is the one holder.
 */
interface InstanceRegistry2 : LogoutDelegate {
    suspend fun clearAll()

    /** The application is the first of the logout delegates (AppModule3.provideLogoutDelegates). */
    override suspend fun onLogout() = clearAll()
}

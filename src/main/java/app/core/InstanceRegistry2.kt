package app.core

/**
 * Holds the signed-in user's local data (preferences, the shared user store, the database) and
 * clears it all when the user signs out. The application is the one holder.
 */
interface InstanceRegistry2 {
    suspend fun clearAll()
}

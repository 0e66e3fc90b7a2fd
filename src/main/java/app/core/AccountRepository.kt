package app.core

/**
 * The signed-in user's account ([AccountRepository2]) as the PIN unlock screen uses it: once the
 * PIN (or biometrics) unlocked the session, the user's account is loaded for it.
 */
interface AccountRepository : AccountRepository2 {
    /** Loads the signed-in user's account (from the server when [forceRefresh]) and caches it. */
    suspend fun signIn(forceRefresh: Boolean): UserProfile2 = getAccount(forceRefresh)

    /** Loads the account again (from the server when [forceRefresh]), as the main screen names it. */
    suspend fun refresh(forceRefresh: Boolean) {
        getAccount(forceRefresh)
    }
}

package app.core

/** The proposals' cache, cleared when the user signs out (AppModule3.provideLogoutDelegates). */
interface ProposalCache : LogoutDelegate {
    suspend fun clearCache(): Any?

    override suspend fun onLogout() {
        clearCache()
    }
}

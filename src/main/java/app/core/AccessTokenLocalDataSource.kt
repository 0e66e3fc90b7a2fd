package app.core

/**
 * The session's access token. It is kept in memory only: a new process starts without one and
 * gets it by renewing the stored session (refresh token, PIN) or by opening a guest session.
 */
interface AccessTokenLocalDataSource {
    fun getAccessToken(): String?

    /** null forgets the token. */
    fun save(accessToken: String?)
}

class InMemoryAccessTokenLocalDataSource : AccessTokenLocalDataSource {
    @Volatile
    private var accessToken: String? = null

    override fun getAccessToken(): String? = accessToken

    override fun save(accessToken: String?) {
        this.accessToken = accessToken
    }
}

/*
 * Holds the access token, refresh token and user ID in memory only. Each value starts as null and
 * is lost when the instance goes away.
 */
package app.core

internal class TokenStorage : ApiRequestAd {
    private var accessToken: String? = null
    private var refreshToken: String? = null
    private var userId: String? = null

    override fun getAccessToken() = accessToken

    override fun getRefreshToken() = refreshToken

    override fun setRefreshToken(token: String) {
        refreshToken = token
    }

    override fun getUserId() = userId

    override fun setAccessToken(token: String) {
        accessToken = token
    }

    override fun setUserId(userId: String) {
        this.userId = userId
    }
}

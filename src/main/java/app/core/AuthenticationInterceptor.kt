package app.core

/**
 * Signs the OkHttp client's requests: the session hands it the access token whenever it changes.
 */
interface AuthenticationInterceptor : Interceptor {
    /** [value] is sent as the bearer token from the next request on; null or empty sends none. */
    fun setToken(value: String?)

    fun setAccessToken(token: String?) = setToken(token)
}

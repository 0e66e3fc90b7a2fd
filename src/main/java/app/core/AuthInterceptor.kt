/*
 * Adds a Bearer Authorization header to each request when the repository returns an access token;
 * otherwise the request proceeds unchanged.
 */
package app.core

import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(
    private val authInfoBuduRepository: AuthInfoRepository
) : Interceptor {

    companion object {}

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.request().newBuilder().apply {
            authInfoBuduRepository.getAccessToken()?.let {
                header("Authorization", "Bearer $it")
            }
        }.build().let {
            chain.proceed(it)
        }
    }
}

/*
 * Rewrites each outgoing OkHttp request to the scheme, host and port of a URL from HostManager. It
 * picks the web view URL or the base URL according to the request's own URL, and the path and
 * query stay as they were.
 */
package app.core

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class RequestUrlInterceptor(private val manager: HostManager) : HostSelectionInterceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val parsed = if (chain.request().url.isWebView()) {
            manager.webViewUrl().toHttpUrlOrNull()
        } else {
            manager.baseUrl().toHttpUrlOrNull()
        }

        val request = if (parsed != null) {
            val newUri = chain
                .request()
                .url
                .newBuilder()
                .scheme(parsed.scheme)
                .host(parsed.host)
                .port(parsed.port)
                .build()

            chain
                .request()
                .newBuilder()
                .url(newUri)
                .build()
        } else {
            null
        }

        // If the chosen URL fails to parse, the request goes out as an unchanged copy.
        return if (request != null) {
            chain.proceed(request)
        } else {
            chain.proceed(
                chain.request().newBuilder().build()
            )
        }
    }
}

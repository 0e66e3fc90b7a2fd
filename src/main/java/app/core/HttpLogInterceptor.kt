/*
 * Logs HTTP traffic under a fixed tag, choosing per request between full body logging and
 * headers-only logging for multipart uploads. Both logging interceptors are created once per
 * instance and reused.
 */
package app.core

import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.logging.HttpLoggingInterceptor

class HttpLogInterceptor(
    private val tag: String,
) : Interceptor {
    /**
     * Builds an interceptor for a given tag.
     */
    interface Factory2 {
        fun create(tag: String): HttpLogInterceptor
    }

    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
    }

    private val headersLoggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.HEADERS
    }

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        // Reads the body from a rebuilt copy of the request; the chain itself still proceeds with
        // the original request.
        val requestBody = chain.request().newBuilder().build().body
        // Multipart bodies are not logged, only their headers. Each level has its own logging
        // interceptor, because requests pass through concurrently.
        val selectedInterceptor = if (requestBody is MultipartBody) {
            // Writes a marker under the tag so the log shows that a body was left out.
            LoggerInstance.tag(tag).log("==OMIT MULTIPART BODY==")
            headersLoggingInterceptor
        } else {
            loggingInterceptor
        }
        // The chosen logging interceptor proceeds the chain, so its response is the one returned.
        return selectedInterceptor.intercept(chain)
    }
}

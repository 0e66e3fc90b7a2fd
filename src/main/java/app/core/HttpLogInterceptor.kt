package app.core

import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.logging.HttpLoggingInterceptor

class HttpLogInterceptor(
    private val tag: String,
) : Interceptor {
    interface Factory2 {
        fun create(tag: String): HttpLogInterceptor
    }

    private val loggingInterceptor = HttpLoggingInterceptor()

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        // The request is rebuilt only to read its body. The chain still receives the original
        // request.
        val requestBody = chain.request().newBuilder().build().body
        // Multipart bodies are not logged, only their headers
        val newLogLevel = if (requestBody is MultipartBody) {
            LoggerInstance.tag(tag).log("==OMIT MULTIPART BODY==")
            HttpLoggingInterceptor.Level.HEADERS
        } else {
            HttpLoggingInterceptor.Level.BODY
        }
        // The level is set on every call because this one logging interceptor serves every request
        // passing through.
        loggingInterceptor.level = newLogLevel
        return loggingInterceptor.intercept(chain)
    }
}

/*
 * Builds an OkHttpClient with 10-second connect and read timeouts, connection-failure retry and
 * the given interceptors added in list order.
 */
package app.core

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class HttpClientFactory2 {
    fun buildHttpClient(interceptors: List<Interceptor>): OkHttpClient = with(okhttp3.OkHttpClient.Builder()) {
        connectTimeout(RM_CONNECT_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
        readTimeout(RM_READ_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
        // In OkHttp, zero means no write timeout.
        writeTimeout(0, TimeUnit.SECONDS)
        retryOnConnectionFailure(true)
        interceptors.forEach { addInterceptor(it) }
        build()
    }
}

const val RM_CONNECT_TIMEOUT_SECONDS = 10

const val RM_READ_TIMEOUT_SECONDS = 10

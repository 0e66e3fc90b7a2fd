package app.core

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Factory responsible for creating a configured [OkHttpClient] instance using the provided
 * [Interceptor]s.
 */
object HttpClientFactory {
    /**
     * Interceptors are added in list order after the timeouts and retry flag; an empty list adds
     * none.
     */
    fun createClient(interceptors: List<Interceptor>): OkHttpClient {
        return okhttp3.OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(0, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .apply{ interceptors.forEach { addInterceptor(it) } }
            .build()
    }
}

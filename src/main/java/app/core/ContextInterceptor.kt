package app.core

import okhttp3.Interceptor
import android.content.Context
import okhttp3.Response

/**
 * [Interceptor] that passes every request on unchanged.
 */
class ContextInterceptor(
    config: Config
) : Interceptor {

    internal constructor(context: Context) : this(Config(context))

    /**
     * [Config] holds the [Context] the interceptor is created with.
     */
    class Config(val context: Context)

    /**
     * Proceeds with the unchanged request.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}

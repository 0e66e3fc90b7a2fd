package app.core

interface ResponseInterceptor {

    /**
     * Returns null if the response should be handled as is.
     */
    fun intercept(userData: Route2?, response: HttpResponse): HttpRequest?

    companion object {
        // The companion values are exposed as static fields to Java callers.
        @JvmField
        val NONE: ResponseInterceptor = NoneInterceptor()

        @JvmField
        val DEFAULT: ResponseInterceptor = DefaultResponseInterceptor()

        class NoneInterceptor : ResponseInterceptor {
            // This always returns null, so every response is handled as is.
            override fun intercept(userData: Route2?, response: HttpResponse): HttpRequest? = null
        }
    }
}

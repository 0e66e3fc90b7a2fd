/*
 * Lets a caller turn a received response into a follow-up request, with null meaning none. NONE
 * always returns null, which leaves every response as it is.
 */
package app.core

import okhttp3.Request
import okhttp3.Response

interface ResponseInterceptor {

    /**
     * Returns null if the response should be handled as is.
     */
    fun intercept(userData: Route2?, response: Response): Request?

    companion object {
        @JvmField
        val NONE: ResponseInterceptor = NoneInterceptor()

        @JvmField
        val DEFAULT: ResponseInterceptor = DefaultResponseInterceptor()

        class NoneInterceptor : ResponseInterceptor {
            override fun intercept(userData: Route2?, response: Response): Request? = null
        }
    }
}

/*
 * Retrofit endpoint that requests a one-time auth code, whose response may be null.
 */
package app.core

import com.core.team.webview.impl.data.OneTimeCodeResponse
import retrofit2.http.POST

interface OneTimeCodeApi {

    @POST("auth/v1/auth/one-time-code")
    suspend fun postOneTimeCode(): OneTimeCodeResponse?
}

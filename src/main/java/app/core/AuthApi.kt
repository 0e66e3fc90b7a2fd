/*
 * Declares the authentication endpoints as Retrofit suspend calls: ESIA and SMS login, session
 * creation, token refresh, PIN setup and check, guest sessions and push-token registration. Each
 * call suspends until the HTTP response arrives and is parsed into the returned model.
 */
package app.core

import com.core.team.auth.impl.remote.model.ClientGuestRequestModel
import com.core.team.auth.impl.remote.model.ClientTokenResponseModel
import com.core.team.auth.impl.remote.model.EsiaRequestBodyModel
import com.core.team.auth.impl.remote.model.TokenBodyRequestModel
import com.core.team.auth.impl.remote.model.TokenResponseModel
import com.core.team.auth.impl.remote.remote_models.AuthConfirmResponseRemoteModel
import com.core.team.auth.impl.request.AuthPinHashRequest
import com.core.team.auth.impl.request.PinCheckRequest
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface AuthApi {

    /**
     * The push token travels as a query parameter, so it shows up in the request URL rather than
     * the body.
     */
    @PUT("auth/v1/pushnotificationtoken")
    suspend fun updatePushToken(@Query("pushNotificationToken") pushToken: String)
    /**
     * Paths with a leading slash, here and in confirmSms and createGuestSession, resolve from the
     * host root and ignore any path part of the Retrofit base URL; the others are appended to it.
     */
    @POST("/api/auth/v4/esia-auth")
    suspend fun loginWithEsia(@Body body: EsiaRequestBodyModel): AuthConfirmResponseRemoteModel
    @POST("/api/auth/v4/auth/sms/{confirmationToken}")
    suspend fun confirmSms(
        @Path("confirmationToken") confirmationToken: String,
        @Query("confirmationCode") smsCode: String
    ): ClientTokenResponseModel

    @POST("MobileApiGateway/v1/Auth/Token/NewSession")
    suspend fun createSession(@Body body: TokenBodyRequestModel): TokenResponseModel

    /**
     * The refresh token is sent in the query string, not the body.
     */
    @POST("auth/v1/auth/token/refresh")
    suspend fun refreshToken(@Query("refreshToken") token: String): AuthConfirmResponseRemoteModel

    /**
     * Returns Unit, so only the HTTP status matters; a non-2xx reply surfaces as an exception.
     */
    @POST("auth/v3/auth/pin")
    suspend fun setPin(@Body pinHash: AuthPinHashRequest)

    @POST("auth/v3/auth/pin/check")
    suspend fun checkPin(@Body pinCheck: PinCheckRequest): AuthConfirmResponseRemoteModel

    @POST("/api/auth/v4/auth/clientguest")
    suspend fun createGuestSession(@Body request: ClientGuestRequestModel): ClientTokenResponseModel
}

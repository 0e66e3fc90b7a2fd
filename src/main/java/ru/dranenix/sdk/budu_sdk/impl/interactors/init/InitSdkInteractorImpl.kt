/*
 * Initialises the SDK by exchanging the stored refresh token for a new web-view session and saving
 * what the server returns. The refresh token is read from authInfoRepository, sent through the
 * web-view API built by apisProvider, and the new refresh token, access token and user ID are
 * written into authInfoBuduRepository. A missing token, or any exception during the exchange or
 * the saves, ends in InitSdkInteractor.InitSdkException.
 */
package ru.dranenix.sdk.budu_sdk.impl.interactors.init

import app.core.ApisProvider
import app.core.AuthInfoBuduRepository
import app.core.AuthInfoRepository
import app.core.SdkLogger
import ru.dranenix.sdk.budu_sdk.impl.api.webview.requests.PostV1AuthWebViewTokenNewSessionWebViewRequestBody

class InitSdkInteractorImpl(
    private val apisProvider: ApisProvider,
    private val authInfoBuduRepository: AuthInfoBuduRepository,
    private val authInfoRepository: AuthInfoRepository,
) : InitSdkInteractor {

    override suspend fun initSdk() {

        SdkLogger.shared.logDebug("Start init SDK...")

        val refreshToken = authInfoRepository.getRefreshToken()
        // With no refresh token, no request is made, and the thrown exception has no cause, unlike
        // the wrapped failures below.
        if (refreshToken == null) {
            SdkLogger.shared.logWarning("Try to init SDK without refresh token")
            throw InitSdkInteractor.InitSdkException()
        }

        try {
            val response = apisProvider.createWebViewApi().newWebViewSession(
                PostV1AuthWebViewTokenNewSessionWebViewRequestBody(
                    refreshToken = refreshToken
                )
            )

            // The three values are saved one after another, so a failure partway leaves the
            // earlier ones already written before the exception is rethrown.
            authInfoBuduRepository.setRefreshToken(response.refreshToken)
            authInfoBuduRepository.setAccessToken(response.accessToken)
            authInfoBuduRepository.setUserId(response.userId)

            SdkLogger.shared.logDebug("Init success. User ID: ${response.userId}")

        } catch (e: Exception) {
            SdkLogger.shared.logError("Init failed. ${e.message}", e)
            // The original exception is kept as the cause, so callers can catch a single exception
            // type and still inspect the underlying error.
            throw InitSdkInteractor.InitSdkException(e)
        }

    }
}

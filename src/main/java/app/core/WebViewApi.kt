package app.core

import retrofit2.http.Body
import retrofit2.http.POST
import ru.dranenix.sdk.budu_sdk.impl.api.webview.requests.PostV1AuthWebViewTokenNewSessionWebViewRequestBody
import ru.dranenix.sdk.budu_sdk.impl.api.webview.responses.PostV1AuthWebViewTokenNewSessionWebViewResponseBody

/** The SDK's web view gateway: a web view session of its own for the app's refresh token. */
interface WebViewApi {
    @POST("v1/Auth/WebView/Token/NewSession")
    suspend fun newWebViewSession(
        @Body body: PostV1AuthWebViewTokenNewSessionWebViewRequestBody,
    ): PostV1AuthWebViewTokenNewSessionWebViewResponseBody
}

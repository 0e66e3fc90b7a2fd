/*
 * Retrofit interface with one suspend POST that sends the web view new-session request body and
 * returns the parsed response body, declared nullable.
 */
package app.core

import retrofit2.http.Body
import retrofit2.http.POST
import ru.dranenix.sdk.budu_sdk.impl.api.webview.requests.PostV1AuthWebViewTokenNewSessionWebViewRequestBody
import ru.dranenix.sdk.budu_sdk.impl.api.webview.responses.PostV1AuthWebViewTokenNewSessionWebViewResponseBody

interface WebViewTokenApi {
    @POST("v1/Auth/WebView/Token/NewSession")
    suspend fun newWebViewSession(
        @Body body: PostV1AuthWebViewTokenNewSessionWebViewRequestBody
    ): PostV1AuthWebViewTokenNewSessionWebViewResponseBody?
}

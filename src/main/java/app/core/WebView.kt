/*
 * Builds a WebView with JavaScript and DOM storage enabled, a back key that walks the page
 * history, and a client that logs page loads, requests and errors. On an SSL error the problem is
 * logged and the load is cancelled. Links that use the custom scheme are not loaded; instead,
 * their path is mapped to a consultation navigation event sent through SdkLauncher. All other URLs
 * fall through to the default WebViewClient behaviour.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.text.Charsets

internal fun Context.createWebView(backgroundColor: Int?): WebView {
    return WebView(this).apply {
        // A null color leaves the WebView's default background unchanged.
        backgroundColor?.let { setBackgroundColor(it) }
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                // Only key-down is handled. Returning false for key-up, for other keys, or for
                // back with no history lets the key go on to the hosting view.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_BACK -> {
                            // Back is consumed only while there is page history to return to.
                            if (canGoBack()) {
                                goBack()
                                return true
                            }
                        }
                    }
                }
                return false
            }
        })
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                DebugLogger.shared.logDebug("Finish open url: $url")
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                DebugLogger.shared.logDebug("Start open url: $url")
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError,
            ) {
                DebugLogger.shared.logWarning("On error received. Failed to load: ${request.url}. Reason: (${error.errorCode}) ${error.description}")
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse,
            ) {

                // Reads the whole error body as UTF-8 and puts two newlines before it, so it
                // appears as a separate block in the log. If there is no body, the text is empty.
                val htmlBody = errorResponse.data?.run {
                    "\n\n" + BufferedReader(InputStreamReader(this, Charsets.UTF_8)).use { it.readLines() }.joinToString("\n")
                }.orEmpty()

                DebugLogger.shared.logWarning("On HTTP error received. Failed to load: ${request.url}.\n" +
                                                      "Reason: (${errorResponse.statusCode} ${errorResponse.reasonPhrase})" +
                                                      htmlBody)
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError,
            ) {
                DebugLogger.shared.logWarning("On SSL error received. Failed to load: ${error.url}.\n" +
                                                      "Reason: ${error.primaryError}" +
                                                      (if (error.certificate != null) "\n\nCertificate:\n${error.certificate}"
                                                      else ""))
                // Cancelling stops the load after the certificate details have been logged.
                handler.cancel()
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest,
            ): WebResourceResponse? {
                DebugLogger.shared.logDebug("New request (isRedirect: ${request.isRedirect}): ${request.url}")
                // Only logs the request. The default result lets the WebView fetch the request
                // itself.
                return super.shouldInterceptRequest(view, request)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest,
            ): Boolean {

                // In-app links from the web content are turned into navigation events
                if (request.url.scheme == "budu") {
                    // Each recognised path emits one navigation event and returns true, so the
                    // WebView does not try to load the custom-scheme link.
                    return when (request.url.path) {
                        "/support-chat" -> {
                            SdkLauncher.instance.emitEvent(ConsultationDestination.Back)
                            true
                        }

                        "/close" -> {
                            SdkLauncher.instance.emitEvent(ConsultationDestination.Home)
                            true
                        }

                        "/telemed/consultations" -> {
                            // Without a consultationId query parameter the method returns false
                            // and emits no event, leaving the link to the WebView.
                            val consultationId =
                                request.url.getQueryParameter("consultationId") ?: return false
                            SdkLauncher.instance.emitEvent(ConsultationDestination.Details(
                                consultationId))
                            true
                        }

                        else -> super.shouldOverrideUrlLoading(view,
                                                               request)
                    }
                }

                // Every URL outside the custom scheme gets the default handling.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
    }
}

/*
 * Forwards WebView navigation events to optional lambdas that a host sets after construction, so
 * one client can be configured without subclassing for each callback. Each setter replaces the
 * stored lambda, and passing null turns that event into a no-op. Every page start is also checked,
 * and URLs that are not https are logged as errors through InvalidUrlException. Error callbacks
 * fire only for main-frame requests, and load errors fire only when the device has no network.
 */
package app.core

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.core.team.renins.baseui.webview.InvalidUrlException
import java.net.URI
import java.net.URISyntaxException

internal abstract class CallbackWebViewClient : WebViewClient() {

    private var shouldOverrideUrlLoadingCallback: ((String) -> Boolean)? = null

    private var onPageStartedCallback: ((String) -> Unit)? = null

    private var onPageFinishedCallback: ((String) -> Unit)? = null

    private var onHttpErrorCallback: ((Int) -> Unit)? = null

    private var onErrorCallback: (() -> Unit)? = null

    /**
     * Older WebView versions call this String overload. Both overloads delegate to the same
     * callback, so they behave the same. With no callback set, false lets the WebView load the URL
     * itself.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
        shouldOverrideUrlLoadingCallback?.invoke(url) ?: false

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        shouldOverrideUrlLoadingCallback?.invoke(request.url.toString()) ?: false

    private fun isHttps(uri: URI): Boolean = uri.scheme == "https"

    /**
     * A URL that cannot be parsed is logged at debug level and skipped. Only a parsed URL whose
     * scheme is not exactly "https" is reported, so "http" and "file" URLs are both logged.
     */
    private fun logUrl(url: String) {
        val uri = try {
            URI(url)
        } catch (e: URISyntaxException) {
            LoggerInstance.d("Cannot parse supplied URL to log: $url")
            return
        }

        if (!isHttps(uri)) {
            val e = InvalidUrlException("WebView open non https url: $url")
            LoggerInstance.e(e)
        }
    }

    fun setOnErrorCallback(callback: (() -> Unit)?) {
        onErrorCallback = callback
    }

    fun setOnPageFinishedCallback(callback: ((String) -> Unit)?) {
        onPageFinishedCallback = callback
    }

    fun setOnHttpErrorCallback(callback: ((Int) -> Unit)?) {
        onHttpErrorCallback = callback
    }

    fun setShouldOverrideUrlLoadingCallback(callback: ((String) -> Boolean)?) {
        shouldOverrideUrlLoadingCallback = callback
    }

    fun setOnPageStartedCallback(callback: ((String) -> Unit)?) {
        onPageStartedCallback = callback
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        onPageFinishedCallback?.invoke(url)
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        // Logging runs before the base call and the callback, so every page start is checked even
        // when no callback is set.
        logUrl(url)
        super.onPageStarted(view, url, favicon)
        onPageStartedCallback?.invoke(url)
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        super.onReceivedError(view, request, error)
        val context = view.context

        // Failures while the device is online, and failures for subresources such as images, go
        // only to the base class and do not trigger the callback.
        if (!NetworkUtils.isNetworkAvailable(context) && request.isForMainFrame) {
            onErrorCallback?.invoke()
        }
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        super.onReceivedHttpError(view, request, errorResponse)

        if (request.isForMainFrame) {
            // The host receives the response status code, for example 404 when the main page is
            // missing.
            onHttpErrorCallback?.invoke(errorResponse.statusCode)
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, e: SslError?) {
        super.onReceivedSslError(view, handler, e)
    }
}

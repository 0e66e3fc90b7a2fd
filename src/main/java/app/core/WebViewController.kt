package app.core

import android.webkit.WebView

/**
 * A web view client set up with the callbacks its screen wants told of: the page started,
 * finished or drew its content, a link to follow, a failure to reach the page while offline.
 * A callback not set does nothing (a link is then loaded by the web view itself).
 */
internal abstract class WebViewController : CallbackWebViewClient() {

    private var onProgressChangedCallback: (() -> Unit)? = null

    /** The main page could not be loaded because the device is offline. */
    fun onReceiveError(callback: () -> Unit) = setOnErrorCallback(callback)

    fun onPageStarted(callback: () -> Unit) = setOnPageStartedCallback { callback() }

    fun onPageFinished(callback: () -> Unit) = setOnPageFinishedCallback { callback() }

    /** [callback] answers true when the web view must not load the URL itself. */
    fun shouldOverrideUrl(callback: (String) -> Boolean) = setShouldOverrideUrlLoadingCallback(callback)

    /** The page has drawn its first content. */
    fun onProgressChanged(callback: () -> Unit) {
        onProgressChangedCallback = callback
    }

    override fun onPageCommitVisible(view: WebView, url: String) {
        super.onPageCommitVisible(view, url)
        onProgressChangedCallback?.invoke()
    }
}

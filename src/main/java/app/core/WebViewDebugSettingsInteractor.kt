package app.core

import android.webkit.WebView

/**
 * Whether the app's web views run in debug mode.
 */
interface WebViewDebugSettingsInteractor {

    fun isDebugMode(): Boolean

    /**
     * Lets the web views of this process be inspected remotely exactly while debug mode is on.
     */
    fun applyDebugSettings() {
        WebView.setWebContentsDebuggingEnabled(isDebugMode())
    }
}

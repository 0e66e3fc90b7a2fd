/*
 * Web view built on a wrapped context that enables JavaScript, DOM and database storage, and pinch
 * zoom without on-screen buttons. It reports no back history while about:blank is shown.
 */
package com.core.team.renins.baseui.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import app.core.WebViewContextWrapper

/**
 * Класс реализует отображение веб-контента.
 *
 * @constructor Создает компонент
 */
class CustomWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(WebViewContextWrapper.wrap(context), attrs, defStyleAttr) {

    init {
        settings.javaScriptEnabled = true
        settings.builtInZoomControls = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.displayZoomControls = false
        this.clearHistory()
    }

    /**
     * Возвращает false, если открыта пустая страница about:blank.
     */
    override fun canGoBack(): Boolean {
        // The match ignores case; a null url fails it and falls through to the normal history
        // check.
        if ("about:blank".equals(this.url, true)) {
            return false
        }

        return super.canGoBack()
    }
}

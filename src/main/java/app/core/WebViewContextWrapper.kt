package app.core

import android.content.Context
import android.content.res.Configuration
import android.os.Build

/**
 * The context a [com.core.team.renins.baseui.webview.CustomWebView] is built on: Android 5.0 and
 * 5.1's WebView can't take an AppCompat context's resources, so there it gets a plain
 * configuration context of its own; elsewhere the context as it is.
 */
object WebViewContextWrapper {
    fun wrap(context: Context): Context =
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.LOLLIPOP_MR1) {
            context.createConfigurationContext(Configuration())
        } else {
            context
        }
}

package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens links outside the app. */
object IntentHelper {
    /** Hands [url] to the app that views it (the browser for web links). */
    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

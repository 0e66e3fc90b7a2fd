package app.core

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Opens [url] outside the app, in the browser; nothing happens when no installed app can show it
 * or the fragment is not attached.
 */
internal fun openCustomTab(fragment: Fragment, url: String) {
    ActivityStarter.start(fragment.context, Intent(Intent.ACTION_VIEW, Uri.parse(url))) {
        Logger.d("No app opens $url")
    }
}

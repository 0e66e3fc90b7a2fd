package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/** Opens links and files from the app's texts in other apps. */
object ChatFileUploader {

    /** A blank address is [LinkType.EMPTY]; one whose path ends in ".pdf" is [LinkType.PDF]. */
    fun getLinkType(url: String): LinkType = when {
        url.isBlank() -> LinkType.EMPTY
        Uri.parse(url).path.orEmpty().endsWith(".pdf", ignoreCase = true) -> LinkType.PDF
        else -> LinkType.URL
    }

    /** Offers the apps that can view [uri] (read access granted to the chosen one). */
    fun openFile(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, context.contentResolver.getType(uri))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(
            Intent.createChooser(intent, context.getString(CommonStrings.chooser_title))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Opens [url] in the browser; nothing happens when no app can show it. */
    fun openUrl(fragment: Fragment, url: String) {
        ActivityStarter.start(fragment.context, Intent(Intent.ACTION_VIEW, Uri.parse(url))) {}
    }
}

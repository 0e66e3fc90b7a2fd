package app.core

import android.net.Uri

/**
 * The file extension of the URL's last path segment ("pdf" for ".../doc.pdf?x=1"), or an empty
 * string when the path has none.
 */
fun String.lastSegment(): String {
    val segment = Uri.parse(this).lastPathSegment ?: return ""
    return if (segment.contains('.')) segment.substringAfterLast('.') else ""
}

/** The URL with [header] added as a query parameter, for pages opened outside the app. */
fun String.withHeader(header: Pair<String, String>): String =
    Uri.parse(this).buildUpon()
        .appendQueryParameter(header.first, header.second)
        .build()
        .toString()

package app.core

import android.net.Uri
import java.net.URLDecoder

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

/** The URL with [params] as query parameters, in place of any already there under the same names. */
fun String.setParams(vararg params: Pair<String, String>): String {
    val uri = Uri.parse(this)
    val names = params.map { it.first }.toSet()
    val builder = uri.buildUpon().clearQuery()
    uri.queryParameterNames.filter { it !in names }.forEach { name ->
        uri.getQueryParameters(name).forEach { value -> builder.appendQueryParameter(name, value) }
    }
    params.forEach { (name, value) -> builder.appendQueryParameter(name, value) }
    return builder.build().toString()
}

/** The name URL-decoded as UTF-8 ("report%202.pdf" gives "report 2.pdf"); a malformed escape leaves it as it is. */
fun String.urlDecodedOrSelf(): String = runCatching { URLDecoder.decode(this, "utf-8") }.getOrDefault(this)

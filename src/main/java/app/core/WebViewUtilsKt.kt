/*
 * Tests whether the first non-"api" path segment is webview, ignoring case.
 */
package app.core

import okhttp3.HttpUrl

fun HttpUrl.isWebView(): Boolean =
    firstNonApiSegment()?.lowercase() == "webview"

fun HttpUrl.firstNonApiSegment(): String? =
    pathSegments.firstOrNull { it != "api" }

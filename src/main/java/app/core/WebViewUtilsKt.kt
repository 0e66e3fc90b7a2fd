package app.core

/**
 * Leading "api" segments are skipped and the match ignores case, so /api/WebView/x matches.
 */
fun ParsedUrl.isWebView(): Boolean =
    firstNonApiSegment()?.lowercase() == "webview"

/**
 * Returns null when there are no segments or every segment is "api".
 */
fun ParsedUrl.firstNonApiSegment(): String? =
    pathSegments.firstOrNull { it != "api" }

package app.core

/**
 * Always returns this fixed string; the builder receiver is never read.
 */
fun UrlBuilder.Builder.baseUrl(): String {
    return "http://localhost"
}

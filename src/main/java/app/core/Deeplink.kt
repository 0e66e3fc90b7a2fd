/*
 * Splits a deeplink string into scheme, host, path and query parameters, each part stripping the
 * ones before it from the string.
 */
package app.core

data class Deeplink(val fullDeeplinkUri: String) {

    val scheme by lazy { fullDeeplinkUri.split("://").first() }

    val host by lazy { fullDeeplinkUri.removePrefix("$scheme://").split("/").first() }

    val path by lazy { fullDeeplinkUri.removePrefix("$scheme://").removePrefix("$host/").let { if (it.contains("?")) it.split("?").first() else it } }

    /**
     * Pairs split at the first '=': 'id=5&x' gives id to 5 and x to empty; a repeated key keeps
     * its last value.
     */
    val queryParams by lazy {
        if (fullDeeplinkUri.contains("?"))
            fullDeeplinkUri.removePrefix("$scheme://").removePrefix("$host/").removePrefix("$path?").split("&").associate { it.split("=", limit = 2).let { list -> list[0] to list.getOrElse(1) { "" } } }
        else
            emptyMap()
        }

    // Everything after the host, including the leading slash and any query string
    val remainder = fullDeeplinkUri.removePrefix("$scheme://").removePrefix(host)
}

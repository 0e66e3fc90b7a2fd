/*
 * Copies and rebuilds Ktor URL builders and writes URL parts as text. copyFromUrl and
 * copyFromBuilder fill the receiver from a source and return it, and the parse and build helpers
 * chain them onto a fresh URLBuilder. The append helpers write the path and query, and the
 * credentials, into a text target. getHostPort picks the host text with or without the port.
 */
package app.core

import io.ktor.http.URLBuilder

fun toUrlBuilder(url: Url): URLBuilder = URLBuilder().copyFromUrl(url)

fun parseUrlBuilder(urlString: String): URLBuilder = URLBuilder().copyFromString(urlString)

fun buildUrl(builder: URLBuilder): Url = URLBuilder().copyFromBuilder(builder).build()

fun parseUrl(urlString: String): Url = parseUrlBuilder(urlString).build()

internal fun Appendable.appendPathAndQuery(
    encodedPath: String,
    encodedQueryParameters: EncodedParametersBuilder,
    trailingQuery: Boolean,
) {
    // A slash is added only before a non-blank path: "a/b" becomes "/a/b", while "" stays empty.
    if (encodedPath.isNotBlank() && !encodedPath.startsWith("/")) {
        append('/')
    }
    append(encodedPath)
    // "?" is written when there is any parameter, or when trailingQuery asks for an empty query.
    if (!encodedQueryParameters.isEmpty() || trailingQuery) {
        append("?")
    }
    // A name with no values is written bare. For example, x with no values and y with [1, 2] give
    // "x&y=1&y=2".
    val queryString = encodedQueryParameters.entries().flatMap { (name, values) ->
        val valuesList = if (values.isEmpty()) {
            listOf(name to null)
        } else {
            values.map { name to it }
        }
        valuesList
    }
    queryString.joinTo(this, "&") { (key, value) ->
        if (value == null) key else "$key=$value"
    }
}

internal fun StringBuilder.appendAuthority(user: String?, password: String?) {
    // Nothing is written without a user, so a password given without a user is dropped.
    if (user == null) return
    append(user)
    if (password != null) append(':').append(password)
    append("@")
}

internal fun Url.getHostPort(): String {
    val explicitPort = this.explicitPort
    // The port is only shown when it was given and differs from the protocol's default
    return if (explicitPort == 0 || explicitPort == this.protocol.defaultPort) this.host else hostWithPort
}

fun URLBuilder.copyFromBuilder(url: URLBuilder): URLBuilder {
    protocol = url.protocol
    host = url.host
    port = url.port
    encodedPathSegments = url.encodedPathSegments
    user = url.user
    password = url.password
    // The source parameters are appended into a new encoded builder instead of reusing the
    // source's builder.
    parameters = encodedParametersBuilder().apply {
        appendAll(url.parameters)
    }
    fragment = url.fragment
    trailingQuery = url.trailingQuery
    return this
}

/**
 * This always includes the port, so getHostPort uses it only for explicit, non-default ports.
 */
internal val Url.hostWithPort: String get() = "$host:$port"

fun URLBuilder.copyFromUrl(url: Url): URLBuilder {
    protocol = url.protocolOrNull
    host = url.host
    port = url.port
    encodedPath = url.encodedPath
    user = url.user
    password = url.password

    // The query is kept in its encoded form
    parameters = encodedParametersBuilder().apply {
        // decode = false keeps percent-escapes as they are, matching the encoded parameters
        // builder.
        appendAll(parseQuery(url.encodedQuery, decode = false))
    }
    fragment = url.fragment
    trailingQuery = url.trailingQuery

    return this
}

@file:JvmName("UrlUtils2")

package app.core

import io.ktor.http.Url

/**
 * Creates a [Url] object from the given components.
 *
 * @param scheme the URL scheme (e.g. "http", "https", "content", "android.resource",
 * etc.). Pass `null` to omit the scheme in the URL string.
 * @param authority the URL authority (e.g. "example.com:80"). Pass `null` to omit the
 * authority in the URL string.
 * @param path the URL path (e.g. "/foo/bar"). Pass `null` to omit the path in the URL string.
 * @param query the URL query (e.g. "baz=quux"). Pass `null` to omit the query in the URL string.
 * @param fragment the URL fragment. Pass `null` to omit the fragment in the URL string.
 * @param pathSeparator the separator used to delimit segments of the path.
 * @throws IllegalArgumentException if scheme, authority, path, query and fragment are all `null`.
 */
@Suppress("LongParameterList")
fun create(
    scheme: String? = null,
    authority: String? = null,
    path: String? = null,
    query: String? = null,
    fragment: String? = null,
    pathSeparator: String = CanonicalFile.SEPARATOR,
): Url {
    // Empty strings count as present; only all components being null is rejected.
    require(
        !(scheme == null &&
                authority == null &&
                path == null &&
                query == null &&
                fragment == null),
    ) {
        "At least one of scheme, authority, path, query, or fragment must be non-null."
    }

    val url = buildString(scheme, authority, path, query, fragment)
    // Components go into the string as given; no percent-encoding is applied here.
    return Url(url, pathSeparator, scheme, authority, path, query, fragment)
}

@Suppress("LongParameterList")
private fun buildString(
    scheme: String?,
    authority: String?,
    path: String?,
    query: String?,
    fragment: String?,
): String = buildString {
    if (scheme != null) append(scheme).append(':')
    if (authority != null) append("//").append(authority)
    if (path != null) append(path)
    if (query != null) append('?').append(query)
    if (fragment != null) append('#').append(fragment)
}

/**
 * Joins the non-empty path segments of [url] with its path separator, keeping a leading
 * separator if the path starts with one.
 *
 * @return The joined path string, or `null` if the URL has no path segments.
 */
fun joinPath(url: Url): String? {
    val segments = getPathSegments(url)
    if (segments.isEmpty()) {
        return null
    }
    // Note: the path string may start with the path segment separator or not.
    val leadingSeparator = if (url.path!!.startsWith(url.pathSeparator)) {
        url.pathSeparator
    } else {
        ""
    }
    // With separator "/", the path "/a//b/" yields "/a/b", dropping empty segments and the
    // trailing separator.
    return segments.joinToString(separator = url.pathSeparator, prefix = leadingSeparator)
}

private fun getPathSegments(url: Url): List<CharSequence> {
    val path = url.path ?: return emptyList()
    val segments = mutableListOf<CharSequence>()
    var prevSep = -1
    while (prevSep < path.length) {
        var nextSep = path.indexOf('/', startIndex = prevSep + 1)
        if (nextSep == -1) {
            nextSep = path.length
        }
        val segment: CharSequence = path.substring(prevSep + 1, nextSep)
        // Empty segments from repeated, leading or trailing slashes are skipped.
        if (segment.isNotEmpty()) {
            segments.add(segment)
        }
        prevSep = nextSep
    }
    return segments
}

/**
 * Parses the given [String] into a [Url].
 *
 * If the [pathSeparator] is not "/", any occurrences of that separator in [original] are
 * replaced by "/" before parsing.
 */
fun parseWithSeparator(original: String, pathSeparator: String = CanonicalFile.SEPARATOR): Url {
    var url = original
    if (pathSeparator != "/") {
        url = url.replace(pathSeparator, "/")
    }
    // original is passed so the scheme check can read the unreplaced characters and tell whether
    // any replacement happened.
    return parseUrl(url, original, pathSeparator)
}

private fun parseUrl(url: String, original: String, pathSeparator: String): Url {
    var schemeDelimIndex = -1
    var authorityBeginIndex = -1
    var pathBeginIndex = -1
    var queryBeginIndex = -1
    var fragmentBeginIndex = -1
    var hasSchemeDelim = true
    var i = 0
    while (i < url.length) {
        val currentChar = url[i]
        when (currentChar) {
            ':' -> {
                // A colon ends the scheme only before any '/', '?' or '#'.
                if (hasSchemeDelim && fragmentBeginIndex == -1 && queryBeginIndex == -1) {
                    if (i + 2 < original.length &&
                        original[i + 1] == '/' &&
                        original[i + 2] == '/'
                    ) {
                        // "scheme://": the authority follows the scheme.
                        authorityBeginIndex = i + 3
                        // Later colons, such as a port in "h:80", are then not read as a scheme.
                        hasSchemeDelim = false
                        schemeDelimIndex = i
                        i += 2
                    } else if (url == original) {
                        // No authority delimiter following the colon: whatever follows it is
                        // a path, like urn or mailto.
                        pathBeginIndex = i + 1
                        // For "mailto:x@y" the authority is empty and the path is "x@y".
                        schemeDelimIndex = i
                        i = pathBeginIndex
                        authorityBeginIndex = i
                    }
                }
            }
            '/' -> {
                if (pathBeginIndex == -1 &&
                    fragmentBeginIndex == -1 &&
                    queryBeginIndex == -1
                ) {
                    // Without an authority the path starts at the beginning of the URL.
                    if (authorityBeginIndex == -1) {
                        // Without an authority, "a/b" is parsed as the path "a/b".
                        pathBeginIndex = 0
                    } else {
                        pathBeginIndex = i
                    }

                    // A later colon no longer ends a scheme.
                    hasSchemeDelim = false
                }
            }
            '#' -> {
                if (fragmentBeginIndex == -1) {
                    fragmentBeginIndex = i + 1
                }
            }
            '?' -> {
                if (queryBeginIndex == -1 && fragmentBeginIndex == -1) {
                    queryBeginIndex = i + 1
                }
            }
            else -> {
                // Do nothing
            }
        }
        i++
    }
    var schemeEndIndex = url.length
    var authorityEndIndex = schemeEndIndex
    var queryEndIndex = schemeEndIndex
    if (fragmentBeginIndex != -1) {
        authorityEndIndex = fragmentBeginIndex - 1
        queryEndIndex = fragmentBeginIndex - 1
    }
    if (queryBeginIndex != -1) {
        val queryOffset = 1
        authorityEndIndex = minOf(authorityEndIndex, queryBeginIndex - queryOffset)
        schemeEndIndex = queryBeginIndex - queryOffset
    }
    authorityEndIndex = minOf(authorityEndIndex, schemeEndIndex)
    var scheme: String? = null
    var authority: String? = null
    if (authorityBeginIndex != -1) {
        scheme = url.substring(startIndex = 0, endIndex = schemeDelimIndex)
        // Int.MAX_VALUE makes minOf fall back to authorityEndIndex when there is no path.
        val authorityDefaultIndex = Int.MAX_VALUE
        authority = url.substring(
            authorityBeginIndex,
            minOf(
                if (pathBeginIndex == -1) authorityDefaultIndex else pathBeginIndex,
                authorityEndIndex,
            ),
        )
    }
    var path: String? = null
    if (pathBeginIndex != -1) {
        path = url.substring(pathBeginIndex, authorityEndIndex)
    }
    var query: String? = null
    if (queryBeginIndex != -1) {
        query = url.substring(queryBeginIndex, queryEndIndex)
    }
    var fragment: String? = null
    if (fragmentBeginIndex != -1) {
        fragment = url.substring(fragmentBeginIndex, url.length)
    }

    val maxComponentLength = maxOf(
        lengthOrZero(scheme),
        lengthOrZero(authority),
        lengthOrZero(path),
        lengthOrZero(query),
        lengthOrZero(fragment),
    )

    // Decode buffer shared by all components, sized after the longest one.
    val buffer = ByteArray(maxOf(0, maxComponentLength - 2))
    // Components decode one at a time, each into a new String, so reusing one buffer does not mix
    // them.
    return Url(
        url = url,
        pathSeparator = pathSeparator,
        scheme = scheme?.percentDecode(buffer),
        authority = authority?.percentDecode(buffer),
        path = path?.percentDecode(buffer),
        query = query?.percentDecode(buffer),
        fragment = fragment?.percentDecode(buffer),
    )
}

private fun lengthOrZero(nullableString: String?) = nullableString?.length ?: 0

@Suppress("MagicNumber")
// Decodes "%XX" escapes into bytes and copies other characters as single bytes into the
// reusable [buffer]; returns the string itself if nothing was decoded.
private fun String.percentDecode(buffer: ByteArray): String {
    val length: Int = this.length
    var decodeIndex = 0
    // A '%' in the last two characters cannot start an escape and is copied raw; "a%20b" decodes
    // to "a b".
    val endIndex = maxOf(0, length - 2)
    var bufferSize = 0

    while (true) {
        if (decodeIndex >= endIndex) {
            // Nothing was decoded and no escape can follow, so the string itself is returned.
            if (decodeIndex == bufferSize) {
                return this
            }
            if (decodeIndex >= length) {
                return buffer.decodeToString(endIndex = bufferSize)
            }
        } else if (this[decodeIndex] == '%') {
            try {
                // Convert next two characters to byte.
                buffer[bufferSize] = substring(decodeIndex + 1, decodeIndex + 3).toInt(radix = 16).toByte()
                bufferSize++
                decodeIndex += 3
                continue
            } catch (e: NumberFormatException) {
                // There was a decode error so drop through to storing the raw char.
            }
        }
        buffer[bufferSize] = this[decodeIndex].code.toByte()
        bufferSize++
        decodeIndex++
    }
}

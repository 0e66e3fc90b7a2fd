/*
 * Reads the header keyed by Jq0.a.g(), parses it with mD.f.b, and yields null if it is missing.
 */
package app.core

import java.nio.charset.Charset

fun HeaderMessage.getMediaType(): mD? = headers[Jq0.a.g()]?.let { mD.f.b(it) }

fun HeaderMessage.getCharset(): Charset? = getMediaType()?.let { pD.a(it) }

val HeadersProvider.mediaType: mD? get() = headers.k(Jq0.a.g())?.let { mD.f.b(it) }

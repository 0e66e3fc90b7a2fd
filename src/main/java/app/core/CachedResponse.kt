/*
 * Holds the metadata of a cached OkHttp response: the request and response timestamps, whether a
 * TLS handshake took place, and the headers. It is built either from a live Response or by reading
 * back the line-based text that writeTo produces, so both sides must keep the same field order.
 * Cache-Control and Content-Type are parsed from the headers only when first read.
 */
@file:Suppress("DEPRECATION_ERROR")

package app.core

import okhttp3.CacheControl
import okhttp3.Headers as ResponseHeaders
import okhttp3.MediaType
import okhttp3.Response
import okio.BufferedSource

internal class CachedResponse {
    val sentRequestMillis: Long
    val receivedResponseMillis: Long
    val tlsPresent: Boolean
    val headers: ResponseHeaders

    /**
     * Reads an entry written by [writeTo]: the two timestamps, the TLS flag,
     * the header count and then one header per line.
     */
    constructor(`is`: BufferedSource) {
        this.sentRequestMillis = `is`.readUtf8LineStrict().toLong()
        this.receivedResponseMillis = `is`.readUtf8LineStrict().toLong()
        // Any positive count marks TLS, and writeTo only ever writes 1 or 0.
        val tlsSize = `is`.readUtf8LineStrict().toInt()
        this.tlsPresent = tlsSize > 0
        val headersSize = `is`.readUtf8LineStrict().toInt()
        val headersBuilder = ResponseHeaders.Builder()
        for (i in 0 until headersSize) {
            // The builder splits each line, such as "Content-Type: text/html", into a name and a
            // value. readUtf8LineStrict throws EOFException if the source ends before a newline.
            headersBuilder.addHeaderLine(`is`.readUtf8LineStrict())
        }
        this.headers = headersBuilder.build()
    }

    constructor(response: Response) {
        this.sentRequestMillis = response.sentRequestMillis()
        this.receivedResponseMillis = response.receivedResponseMillis()
        this.tlsPresent = response.handshake() != null
        this.headers = response.headers()
    }

    /**
     * NONE mode takes no lock, so the headers are parsed at most once per instance when reached
     * from one thread.
     */
    private val cacheControlLazy: Lazy<CacheControl> =
        lazy(LazyThreadSafetyMode.NONE) { CacheControl.parse(headers) }
    val cacheControl: CacheControl
        get() = cacheControlLazy.value

    private val contentTypeLazy: Lazy<MediaType?> = lazy(LazyThreadSafetyMode.NONE) {
        val contentType: String? = headers.get("Content-Type")
        // A missing header gives null, and so does a value that MediaType.parse cannot read.
        if ((contentType != null)) MediaType.parse(contentType) else null
    }
    val contentType: MediaType?
        get() = contentTypeLazy.value

    /**
     * Writes the timestamps, the TLS flag, the header count and the headers,
     * one value per line.
     */
    fun writeTo(sink: BufferedSink) {
        sink.writeDecimalLong(sentRequestMillis).writeByte('\n'.code)
        sink.writeDecimalLong(receivedResponseMillis).writeByte('\n'.code)
        sink.writeDecimalLong(if (tlsPresent) 1 else 0.toLong()).writeByte('\n'.code)
        sink.writeDecimalLong(headers.size.toLong()).writeByte('\n'.code)
        val size = headers.size
        // Writes one "name: value" line per header, matching the count above so the reading
        // constructor knows how many lines to read.
        for (i in 0..<size) {
            sink.writeUtf8(headers.name(i))
                .writeUtf8(": ")
                .writeUtf8(headers.value(i))
                .writeByte('\n'.code)
        }
    }
}

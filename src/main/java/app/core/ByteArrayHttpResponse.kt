/*
 * Wraps an already-read response as a ktor HttpResponse. Status, version, timing, headers and
 * coroutine context come from the origin response. Each content() call builds a new channel from
 * the stored bytes.
 */
package app.core

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpProtocolVersion
import kotlin.coroutines.CoroutineContext

internal class ByteArrayHttpResponse(
    override val call: BufferedResponseBody,
    private val body: ByteArray,
    origin: HttpResponse,
) : HttpResponse() {
    override val status: HttpStatus = origin.status
    override val version: HttpProtocolVersion = origin.version
    override val requestTime: Timestamp = origin.requestTime
    override val responseTime: Timestamp = origin.responseTime
    override val headers: HeaderEntries = origin.headers
    override val coroutineContext: CoroutineContext = origin.coroutineContext

    override fun content(): Channel {
        return SourceFactory.fromBytes(body)
    }
}

package app.core

import kotlin.coroutines.CoroutineContext

/**
 * Serves a body already held in memory and copies all metadata from the origin response.
 */
internal class ByteArrayHttpResponse(
    override val call: BufferedResponseBody,
    private val body: ByteArray,
    origin: ApiResponse,
) : ApiResponse() {
    override val status: HttpStatus = origin.status
    override val version: ProtocolVersion = origin.version
    override val requestTime: Timestamp = origin.requestTime
    override val responseTime: Timestamp = origin.responseTime
    override val headers: HeaderEntries = origin.headers
    override val coroutineContext: CoroutineContext = origin.coroutineContext

    /**
     * Content comes from the held bytes, never from the origin response.
     */
    override fun content(): Channel {
        return SourceFactory.fromBytes(body)
    }
}

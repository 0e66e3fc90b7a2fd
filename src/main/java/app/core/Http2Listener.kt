package app.core

import app.core.BufferedSource
import io.ktor.http.HttpStatusCode

interface Http2Listener {
    /**
     * Called with the request headers of a stream.
     *
     * @param streamId the stream ID
     * @param requestHeaders the request headers
     */
    fun onRequestHeaders(
        streamId: Int,
        requestHeaders: List<Any?>,
    ): Boolean

    /**
     * Called with the response headers of a stream.
     *
     * @param streamId the stream ID
     * @param responseHeaders the response headers
     * @param inFinished whether this is the last frame of the stream
     */
    fun onResponseHeaders(
        streamId: Int,
        responseHeaders: List<Any?>,
        inFinished: Boolean,
    ): Boolean

    /**
     * Called when data of a stream is available in [source].
     *
     * @param streamId the stream ID
     * @param source the data of the stream
     * @param byteCount the number of bytes available in [source]
     * @param inFinished whether this is the last frame of the stream
     */
    fun onData(
        streamId: Int,
        source: BufferedSource,
        byteCount: Int,
        inFinished: Boolean,
    ): Boolean

    /**
     * Called when a stream is reset with [errorCode].
     */
    fun onRstStream(
        streamId: Int,
        errorCode: HttpStatusCode,
    )

    /**
     * NO_OP holds no state, so a single instance is shared by all callers.
     */
    companion object {
        /** A listener that accepts everything and discards incoming data. */
        @JvmField
        val NO_OP: Http2Listener = NoOpHttp2Listener()

        class NoOpHttp2Listener : Http2Listener {
            // Returning true accepts every stream and frame, so NO_OP never refuses one.
            override fun onRequestHeaders(streamId: Int, requestHeaders: List<Any?>): Boolean =
                true

            override fun onResponseHeaders(
                streamId: Int,
                responseHeaders: List<Any?>,
                inFinished: Boolean,
            ): Boolean = true

            override fun onData(
                streamId: Int,
                source: BufferedSource,
                byteCount: Int,
                inFinished: Boolean,
            ): Boolean {
                // Discarded data must still be consumed so the source moves past this frame's
                // payload.
                source.skip(byteCount.toLong())
                return true
            }

            // Resets are ignored, as nothing is kept per stream.
            override fun onRstStream(streamId: Int, errorCode: HttpStatusCode) = Unit
        }
    }
}

package app.core

import io.ktor.client.engine.okhttp.StreamAdapterIOException
import java.io.IOException
import okhttp3.MediaType

/**
 * Streams the channel produced by block as an OkHttp request body with no content type. The length
 * is -1 when unknown.
 */
internal class StreamRequestBody(
    private val contentLength: Long?,
    private val block: () -> Channel
) : RequestBody() {

    override fun contentType(): MediaType? = null

    override fun contentLength(): Long = contentLength ?: -1L

    /**
     * The channel can only be read once, so OkHttp must not resend this body.
     */
    override fun isOneShot(): Boolean = true

    @Suppress("BlockingMethodInNonBlockingContext")
    override fun writeTo(sink: BufferedSink) {
        try {
            // block runs on every write, creating the channel then.
            val content = block()
            AssertionErrorUtil.source(content.toInputStream()).use { content ->
                sink.writeAll(content)
            }
        } catch (e: IOException) {
            // IOExceptions pass through unchanged; anything else is wrapped so the caller still
            // gets an IOException.
            throw e
        } catch (t: Throwable) {
            throw StreamAdapterIOException(t)
        }
    }
}

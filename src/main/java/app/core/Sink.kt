package app.core

import java.io.Closeable
import java.io.Flushable
import java.io.IOException

/**
 * Receives bytes: [write] takes them from the front of a [SourceBuffer].
 */
interface Sink : Closeable, Flushable {

    /** Removes [byteCount] bytes from the front of [source] and writes them here. */
    @Throws(IOException::class)
    fun write(source: SourceBuffer, byteCount: Long)

    /** Pushes every buffered byte to its final destination. */
    @Throws(IOException::class)
    override fun flush()

    fun timeout(): Timeout

    /** Flushes and releases the resources of this sink; it can't be written afterwards. */
    @Throws(IOException::class)
    override fun close()
}

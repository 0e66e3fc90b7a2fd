/*
 * Inflates raw deflate data per call. readInto writes the caller's bytes plus an extra int into a
 * private buffer, then drives an InflaterSource over it with the caller's buffer as target.
 */
package app.core

import java.io.Closeable
import java.util.zip.Inflater

internal class DeflateReader(private val nowrap: Boolean) : Closeable {
    private val buffer = SourceBuffer()
    private val inflater = Inflater(true)
    private val source = InflaterSource(buffer, inflater)

    fun readInto(input: SourceBuffer) {
        require(buffer.size == 0L)

        if (nowrap) {
            inflater.reset()
        }

        buffer.writeAll(input)
        buffer.writeInt(0xFFFF)

        // Keeps inflating until the inflater has read every byte written in this call, not just
        // until one pass returns.
        val end = inflater.bytesRead + buffer.size
        do {
            source.inflateInto(input, Long.MAX_VALUE)
        } while (inflater.bytesRead < end)
    }

    override fun close() {
        source.close()
    }
}

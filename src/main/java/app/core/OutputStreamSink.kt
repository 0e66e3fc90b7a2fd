/*
 * Writes bytes from a segmented buffer to a java.io.OutputStream, checking the timeout before each
 * segment copy and passing flush and close straight to the stream.
 */
package app.core

import java.io.OutputStream
import app.core.SourceBuffer as Buffer
import app.core.Sink

internal class OutputStreamSink(private val out: OutputStream, private val timeout: Timeout) : Sink {
    override fun write(source: Buffer, byteCount: Long) {
        checkOffsetAndCount(source.size, 0, byteCount)
        var remaining = byteCount
        // Copy segment by segment from the head of the buffer, recycling each drained segment.
        while (remaining > 0) {
            timeout.throwIfReached()
            val head = source.head!!
            // Copies at most what the head segment holds: with 10 bytes left and 4 readable in the
            // head, 4 are written now and the loop continues with 6.
            val toCopy = minOf(remaining, (head.limit - head.pos).toLong()).toInt()
            out.write(head.data, head.pos, toCopy)

            head.pos += toCopy
            remaining -= toCopy
            source.size -= toCopy

            // A drained head is unlinked and returned to the pool, while a partly read segment
            // stays at the head.
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }
        }
    }

    override fun flush() {
        out.flush()
    }

    override fun close() {
        out.close()
    }

    override fun timeout() = timeout

    override fun toString() = "sink($out)"
}

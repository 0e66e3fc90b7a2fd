/*
 * Adapts a java.io.InputStream to ClosableSource by reading into the tail segment of a
 * SourceBuffer. Each read checks the timeout first, then copies no more than that segment's free
 * space from the stream.
 */
package app.core

import java.io.IOException
import java.io.InputStream

internal open class InputStreamSource(
    private val input: InputStream,
    private val timeout: Timeout,
) : ClosableSource {
    override fun read(
        sink: SourceBuffer,
        byteCount: Long
    ): Long {
        // Zero returns before the negativity check, so a zero count never touches the timeout or
        // the stream.
        if (byteCount == 0L) return 0L
        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }

        return try {
            timeout.throwIfReached()
            val tail = sink.writableSegment(1)
            // The copy is capped at the tail segment's free space out of 8192 bytes: with limit
            // 8000 and byteCount 1000, at most 192 bytes are read.
            val maxToCopy = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()
            val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
            when {
                bytesRead == -1 -> {
                    // At end of stream, a tail segment holding no data is unlinked and recycled,
                    // so the buffer keeps no empty segment.
                    if (tail.pos == tail.limit) {
                        sink.head = tail.pop()
                        SegmentPool.recycle(tail)
                    }
                    -1L
                }

                else -> {
                    // The segment limit and the buffer size both grow by the bytes read, which
                    // keeps them in step.
                    tail.limit += bytesRead
                    sink.size += bytesRead
                    bytesRead.toLong()
                }
            }
        } catch (e: AssertionError) {
            // Assertion errors that stand for I/O failures are rethrown as IOException
            if (e.isIoFailure()) throw IOException(e) else throw e
        }
    }

    override fun close() {
        input.close()
    }

    override fun timeout(): Timeout = timeout

    override fun toString(): String = "source($input)"
}

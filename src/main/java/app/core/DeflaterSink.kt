/*
 * Compresses bytes from a segmented source buffer with a Deflater and writes the output into a
 * buffered sink. write passes each source segment to the deflater and then drains it through
 * deflate. flush forces a sync flush, and close finishes the stream, ends the deflater and closes
 * the sink. The deflater and the sink's buffer are shared by every method, so no call should
 * follow close.
 */
package app.core

import java.io.IOException
import java.util.zip.Deflater

class DeflaterSink constructor(
    private val sink: BufferedSink, private val deflater: Deflater
) : Sink {
    /**
     * Wraps a plain Sink in a buffer so deflate can write straight into its segments.
     */
    constructor(sink: Sink, deflater: Deflater) : this(AssertionErrorUtil.buffer(sink), deflater)
    private var closed: Boolean = false

    override fun write(source: SourceBuffer, byteCount: Long) {
        // Rejects a byteCount larger than the source holds.
        checkOffsetAndCount(source.size, 0, byteCount)
        var remaining = byteCount
        while (remaining > 0) {
            val head = source.head!!
            // Feeds at most one segment at a time: with 10000 bytes requested and 3000 in the head
            // segment, this pass deflates 3000 and the loop moves to the next segment.
            val toDeflate = minOf(remaining, (head.limit - head.pos).toLong()).toInt()
            deflater.setInput(head.data, head.pos, toDeflate)

            deflate(false)

            source.size -= toDeflate
            head.pos += toDeflate
            // A fully consumed head segment is unlinked and recycled so the next pass reads fresh
            // data.
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }
            remaining -= toDeflate
        }
    }

    fun deflate(syncFlush: Boolean) {
        val buffer = sink.buffer
        while (true) {
            // Each pass writes into the free room of a writable segment, from s.limit up to 8192.
            val s = buffer.writableSegment(1)
            val deflated = try {
                if (syncFlush) {
                    deflater.deflate(
                        s.data, s.limit, 8192 - s.limit, Deflater.SYNC_FLUSH
                    )
                } else {
                    deflater.deflate(s.data, s.limit, 8192 - s.limit)
                }
            } catch (npe: NullPointerException) {
                throw IOException("Deflater already closed", npe)
            }
            if (deflated > 0) {
                s.limit += deflated
                buffer.size += deflated
                sink.emitCompleteSegments()
            } else if (deflater.needsInput()) {
                if (s.pos == s.limit) {
                    buffer.head = s.pop()
                    SegmentPool.recycle(s)
                }
                return
            }
        }
    }

    /**
     * Ensures that pending bytes are deflated and written to the underlying sink
     */
    override fun flush() {
        deflate(true)
        sink.flush()
    }

    /** Completes the deflater input and writes the result to the underlying sink.  */
    fun finishDeflate() {
        deflater.finish()
        deflate(false)
    }

    /**
     * A second close returns at once.
     */
    override fun close() {
        if (closed) {
            return
        }
        // All three cleanup steps always run. Only the first failure is kept and rethrown, and
        // closed is still set to true.
        var thrown: Throwable? = null
        try {
            finishDeflate()
        } catch (e: Throwable) {
            thrown = e
        }
        try {
            deflater.end()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }
        try {
            sink.close()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }
        closed = true
        if (thrown != null) throw thrown
    }

    override fun timeout(): Timeout {
        return sink.timeout()
    }

    override fun toString(): String {
        return "DeflaterSink($sink)"
    }
}

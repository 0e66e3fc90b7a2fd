/*
 * Buffers writes in a SourceBuffer in front of a Sink and passes data on in whole segments. Each
 * typed write fails once the sink is closed, appends to the buffer and then calls
 * emitCompleteSegments. A trailing partial segment therefore stays buffered until emit, flush or
 * close sends it. flush and close forward to the wrapped sink after writing everything buffered.
 */
package app.core

import java.nio.ByteBuffer

internal class RealBufferedSink(
    private val sink: Sink,
) : BufferedSink {
    private var closed = false

    private val buffer = SourceBuffer()

    override fun getBuffer(): SourceBuffer = buffer

    override fun write(source: ByteBuffer): Int {
        // check throws IllegalStateException with the message "closed" once close has run.
        check(!closed) { "closed" }

        // Returns the count reported by the buffer for this ByteBuffer, whether or not those bytes
        // have reached the sink yet.
        val result = buffer.write(source)
        emitCompleteSegments()

        return result
    }

    override fun write(source: ByteArray): BufferedSink {
        check(!closed) { "closed" }

        buffer.write(source)
        return emitCompleteSegments()
    }

    override fun write(source: ByteArray, offset: Int, byteCount: Int): BufferedSink {
        check(!closed) { "closed" }

        buffer.write(source, offset, byteCount)
        return emitCompleteSegments()
    }

    override fun writeDecimalLong(v: Long): BufferedSink {
        check(!closed) { "closed" }

        buffer.writeDecimalLong(v)
        return emitCompleteSegments()
    }

    override fun writeUtf8(string: String): BufferedSink {
        check(!closed) { "closed" }

        buffer.writeUtf8(string)
        return emitCompleteSegments()
    }

    override fun writeUtf8Range(string: String, beginIndex: Int, endIndex: Int): BufferedSink {
        check(!closed) { "closed" }

        buffer.writeUtf8Range(string, beginIndex, endIndex)
        return emitCompleteSegments()
    }

    override fun writeByteString(byteString: ByteSequence): BufferedSink {
        check(!closed) { "closed" }

        buffer.writeByteString(byteString)
        return emitCompleteSegments()
    }

    override fun write(source: SourceBuffer, byteCount: Long) {
        check(!closed) { "closed" }

        buffer.write(source, byteCount)
        emitCompleteSegments()
    }

    override fun writeHexadecimalLong(v: Long): BufferedSink {
        check(!closed) { "closed" }

        buffer.writeHexadecimalLong(v)
        return emitCompleteSegments()
    }

    /**
     * Sends all buffered bytes, including a partial segment, before flushing the wrapped sink.
     */
    override fun flush() {
        check(!closed) { "closed" }

        if (buffer.size > 0L) {
            sink.write(buffer, buffer.size)
        }

        sink.flush()
    }

    override fun isOpen(): Boolean = !closed

    /**
     * Unlike emitCompleteSegments, this sends every buffered byte, even a partial segment.
     */
    override fun emit(): BufferedSink {
        check(!closed) { "closed" }

        val byteCount = buffer.size
        if (byteCount > 0L) {
            sink.write(buffer, byteCount)
        }
        return this
    }

    override fun emitCompleteSegments(): BufferedSink {
        check(!closed) { "closed" }

        // Only bytes in full segments count, so a trailing partial segment stays in the buffer for
        // later writes to fill.
        val byteCount = buffer.completeSegmentByteCount()
        if (byteCount > 0L) {
            sink.write(buffer, byteCount)
        }
        return this
    }

    /**
     * Timeouts are those of the wrapped sink; this class adds none of its own.
     */
    override fun timeout(): Timeout {
        return sink.timeout()
    }

    override fun toString(): String = "buffer($sink)"

    /**
     * Reads up to 8192 bytes per call directly into the buffer until the source returns -1,
     * sending full segments after each read. The total counts bytes read; a final partial segment
     * stays buffered until emit, flush or close.
     */
    override fun writeAll(source: ClosableSource): Long {
        var totalBytesRead = 0L

        while (true) {
            val readCount = source.read(
                buffer,
                8192L,
            )

            if (readCount == -1L) break

            totalBytesRead += readCount
            emitCompleteSegments()
        }

        return totalBytesRead
    }

    override fun writeByte(i: Int): BufferedSink {
        check(!closed) { "closed" }

        buffer.writeByte(i)
        return emitCompleteSegments()
    }

    override fun writeInt(i: Int): BufferedSink {
        check(!closed) { "closed" }

        buffer.writeInt(i)
        return emitCompleteSegments()
    }

    override fun writeShort(i: Int): BufferedSink {
        check(!closed) { "closed" }

        buffer.writeShort(i)
        return emitCompleteSegments()
    }

    override fun close() {
        // A second close does nothing.
        if (closed) return

        // Keeps the first failure. A failed write still lets the sink be closed, and an error from
        // the sink's close is kept only if the write succeeded.
        var thrown: Throwable? = null
        try {
            if (buffer.size > 0L) {
                sink.write(buffer, buffer.size)
            }
        } catch (t: Throwable) {
            thrown = t
        }

        try {
            sink.close()
        } catch (t: Throwable) {
            if (thrown == null) thrown = t
        }

        // Set even when an error is about to be rethrown, so a later close returns at once instead
        // of closing the sink again.
        closed = true
        if (thrown != null) throw thrown
    }
}

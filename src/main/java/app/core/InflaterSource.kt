package app.core

import java.io.EOFException
import java.io.IOException
import java.util.zip.DataFormatException
import java.util.zip.Inflater

internal class InflaterSource internal constructor(
    private val source: BufferedSource,
    private val inflater: Inflater,
) : ClosableSource {
    private var closed = false

    /**
     * When we call Inflater.setInput(), the inflater keeps our byte array until it needs input
     * again. This tracks how many bytes the inflater is currently holding on to.
     */
    private var pendingBytes = 0

    constructor(source: ClosableSource, inflater: Inflater) : this(AssertionErrorUtil.buffer(source), inflater)

    @Throws(IOException::class)
    override fun read(sink: SourceBuffer, byteCount: Long): Long {
        while (true) {
            val result = inflateInto(sink, byteCount)
            // A zero result with the inflater unfinished means it needs more input, so loop and
            // refill.
            if (result > 0L) return result
            if (inflater.finished() ||
                inflater.needsDictionary()
            ) return -1L // Source exhausted.
            // The stream is unfinished but no input is left, so the data is truncated.
            if (source.exhausted()) throw EOFException("source exhausted prematurely")
        }
    }

    @Throws(IOException::class)
    fun inflateInto(sink: SourceBuffer, byteCount: Long): Long {
        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
        check(!closed) { "closed" }
        if (byteCount == 0L) return 0L

        return try {
            val tail = sink.writableSegment(minimumCapacity = 1)
            // Caps output to the free space in the tail segment, e.g. limit 8000 and byteCount
            // 1000 gives 192.
            val toRead = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()
            // Refill before inflating and release right after, so the source skips only bytes the
            // inflater consumed.
            refillInput()
            val bytesInflated = inflater.inflate(tail.data, tail.limit, toRead)
            releaseInput()
            when {
                bytesInflated > 0 -> {
                    tail.limit += bytesInflated
                    sink.size += bytesInflated.toLong()
                    return bytesInflated.toLong()
                }
                // An empty tail segment that got no output is unlinked and recycled so the sink
                // never keeps an empty segment.
                tail.pos == tail.limit -> {
                    // We allocated a tail segment, but didn't end up needing it. Recycle!
                    sink.head = tail.pop()
                    SegmentPool.recycle(tail)
                    return 0L
                }
                else -> return 0L
            }
        } catch (ioe: DataFormatException) {
            // Callers expect only IOException from reads.
            throw IOException(ioe)
        }
    }

    /**
     * Hands the head segment of the source to the inflater when it needs input. Returns true if the
     * source is exhausted, false otherwise.
     */
    @Throws(IOException::class)
    fun refillInput(): Boolean {
        if (!inflater.needsInput()) return false
        if (source.exhausted()) return true

        val headSegment = source.buffer().head!!
        pendingBytes = headSegment.limit - headSegment.pos
        inflater.setInput(headSegment.data, headSegment.pos, pendingBytes)
        return false
    }

    /** Skips in the source the bytes the inflater has consumed since the last refill. */
    @Throws(IOException::class)
    fun releaseInput() {
        if (pendingBytes == 0) return
        // E.g. pending 100 and remaining 30 skips 70 in the source and leaves 30 pending.
        val toRelease = pendingBytes - inflater.remaining
        pendingBytes -= toRelease
        source.skip(toRelease.toLong())
    }

    override fun timeout(): Timeout {
        return source.timeout()
    }

    @Throws(IOException::class) override fun close() {
        // Close is idempotent; the inflater is ended before the source is closed.
        if (closed) return
        inflater.end()
        closed = true
        source.close()
    }
}

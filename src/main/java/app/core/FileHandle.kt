package app.core

import java.io.Closeable
import java.io.IOException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * The underlying resource is released only once the handle is closed and every source opened from
 * it is closed. The lock guards closed and openCount.
 */
internal abstract class FileHandle(readWrite: Boolean) : Closeable {

    private val lock = ReentrantLock()
    private val readWrite: Boolean

    /** True once [close] has been called on this file handle.  */
    private var closed = false

    /** The number of open sources for this file handle.  */
    private var openCount = 0

    init {
        this.readWrite = readWrite
    }

    /** Returns the size of the file, in bytes.  */
    @Throws(IOException::class)
    protected abstract fun protectedSize(): Long

    /**
     * Reads up to `byteCount` bytes starting at file offset `fileOffset` into `array` at offset `arrayOffset`.
     */
    @Throws(IOException::class)
    protected abstract fun protectedRead(
        fileOffset: Long, array: ByteArray, arrayOffset: Int,
        byteCount: Int
    ): Int

    /** Close any system resources associated with this file handle.  */
    @Throws(IOException::class)
    protected abstract fun protectedClose()

    /** Returns the size of the file, in bytes.  */
    @Throws(IOException::class)
    fun size(): Long {
        lock.withLock {
            check(!closed) { "closed" }
        }
        // Only the closed check is locked, so a close racing with this call can still reach
        // protectedSize.
        return protectedSize()
    }

    fun source(position: Long): ClosableSource {
        lock.withLock {
            check(!closed) { "closed" }
            // Each source counts as open until its own close decrements this.
            openCount++
        }
        return FileHandleSource(this, position)
    }

    /**
     * Copy `byteCount` bytes from this file to the end of `sink`, starting at
     * `position` in this file. This file's position is not affected by this method.
     */
    fun copyFromPosition(position: Long, sink: SourceBuffer, byteCount: Long): Long {
        var position = position
        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
        val startPosition = position
        val endPosition = position + byteCount
        while (position < endPosition) {
            // Requests at least one free byte. Each read is capped at 8192 minus tail.limit so it
            // fits the segment. For example, with tail.limit 8000 and 1000 bytes left, at most 192
            // are read.
            val tail = sink.writableSegment(1)
            val read = protectedRead(
                position, tail.data, tail.limit,
                minOf(
                    endPosition - position,
                    8192L - tail.limit
                ).toInt()
            )
            if (read == -1) {
                // At end of file, an empty segment taken just for this read is dropped and
                // recycled, so the sink holds no empty segment.
                if (tail.pos == tail.limit) {
                    sink.head = tail.pop()
                    SegmentPool.recycle(tail)
                }
                // -1 only when nothing was read in this call; otherwise the partial count.
                return if (startPosition == position) -1L else position - startPosition
            }
            tail.limit += read
            position += read.toLong()
            sink.size += read.toLong()
        }
        return position - startPosition
    }

    @Throws(IOException::class)
    override fun close() {
        lock.withLock {
            // A second close is a no-op. While sources remain open, releasing the resource is left
            // to the last of them.
            if (closed) return
            closed = true
            if (openCount != 0) return
        }
        protectedClose()
    }

    private class FileHandleSource(val fileHandle: FileHandle, var position: Long) : ClosableSource {
        private var closed = false
        override fun timeout() = Timeout.NONE

        @Throws(IOException::class)
        override fun close() {
            if (closed) return
            closed = true

            fileHandle.lock.withLock {
                val openCount = fileHandle.openCount - 1
                fileHandle.openCount = openCount
                // Only the last source closed after the handle itself was closed releases the
                // resource.
                if (openCount != 0 || !fileHandle.closed) return
            }
            fileHandle.protectedClose()
        }

        override fun read(sink: SourceBuffer, byteCount: Long): Long {
            check(!closed) { "closed" }
            val result = fileHandle.copyFromPosition(position, sink, byteCount)
            // At end of file the position stays where it was.
            if (result != -1L) position += result
            return result
        }
    }
}

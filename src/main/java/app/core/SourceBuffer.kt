package app.core

import java.io.EOFException
import java.nio.ByteBuffer

/**
 * Bytes in memory, held in a circle of [Segment]s taken from [SegmentPool]. Writes append at the
 * tail and reads consume from [head]; a drained segment goes back to the pool. Read as a
 * [ClosableSource], it hands its bytes on and never blocks or times out.
 */
class SourceBuffer : ClosableSource {
    @JvmField
    internal var head: Segment? = null

    /** The number of readable bytes. */
    var size: Long = 0L

    fun exhausted(): Boolean = size == 0L

    /**
     * The tail segment if it has [minimumCapacity] free bytes of its own, otherwise a new tail
     * from the pool. The caller fills it and then raises its limit and [size].
     */
    internal fun writableSegment(minimumCapacity: Int): Segment {
        require(minimumCapacity >= 1 && minimumCapacity <= Segment.SIZE) { "unexpected capacity" }

        val first = head
        if (first == null) {
            val result = SegmentPool.take()
            head = result
            result.prev = result
            result.next = result
            return result
        }

        var tail = first.prev!!
        if (tail.limit + minimumCapacity > Segment.SIZE || !tail.owner) {
            tail = tail.push(SegmentPool.take())
        }
        return tail
    }

    /** Appends [byteCount] bytes of [source] starting at [offset]. */
    fun write(source: ByteArray, offset: Int, byteCount: Int): SourceBuffer {
        checkOffsetAndCount(source.size.toLong(), offset.toLong(), byteCount.toLong())
        var from = offset
        val end = offset + byteCount
        while (from < end) {
            val tail = writableSegment(1)
            val toCopy = minOf(end - from, Segment.SIZE - tail.limit)
            source.copyInto(tail.data, tail.limit, from, from + toCopy)
            from += toCopy
            tail.limit += toCopy
        }
        size += byteCount.toLong()
        return this
    }

    fun write(source: ByteArray): SourceBuffer = write(source, 0, source.size)

    /** Appends the remaining bytes of [source] and returns how many there were. */
    fun write(source: ByteBuffer): Int {
        val byteCount = source.remaining()
        var remaining = byteCount
        while (remaining > 0) {
            val tail = writableSegment(1)
            val toCopy = minOf(remaining, Segment.SIZE - tail.limit)
            source.get(tail.data, tail.limit, toCopy)
            remaining -= toCopy
            tail.limit += toCopy
        }
        size += byteCount.toLong()
        return byteCount
    }

    fun writeByteString(byteString: ByteSequence): SourceBuffer {
        val bytes = byteString.internalArray()
        return write(bytes, 0, bytes.size)
    }

    fun writeUtf8(string: String): SourceBuffer = writeUtf8Range(string, 0, string.length)

    /**
     * Appends the characters from [beginIndex] to [endIndex] as UTF-8; an unpaired surrogate is
     * written as '?'.
     */
    fun writeUtf8Range(string: String, beginIndex: Int, endIndex: Int): SourceBuffer {
        require(beginIndex >= 0) { "beginIndex < 0: $beginIndex" }
        require(endIndex >= beginIndex) { "endIndex < beginIndex: $endIndex < $beginIndex" }
        require(endIndex <= string.length) { "endIndex > string.length: $endIndex > ${string.length}" }
        val bytes = string.substring(beginIndex, endIndex).toByteArray(Charsets.UTF_8)
        return write(bytes, 0, bytes.size)
    }

    /** Appends the low 8 bits of [b]. */
    fun writeByte(b: Int): SourceBuffer {
        val tail = writableSegment(1)
        tail.data[tail.limit++] = b.toByte()
        size += 1L
        return this
    }

    /** Appends the low 16 bits of [s], big-endian. */
    fun writeShort(s: Int): SourceBuffer {
        writeByte(s ushr 8)
        return writeByte(s)
    }

    /** Appends [i] as four bytes, big-endian. */
    fun writeInt(i: Int): SourceBuffer {
        writeByte(i ushr 24)
        writeByte(i ushr 16)
        writeByte(i ushr 8)
        return writeByte(i)
    }

    /** Appends [v] in decimal ASCII, with a leading '-' when negative. */
    fun writeDecimalLong(v: Long): SourceBuffer = writeUtf8(v.toString())

    /** Appends [v] in lowercase hexadecimal without leading zeros; negative values as 16 digits. */
    fun writeHexadecimalLong(v: Long): SourceBuffer = writeUtf8(java.lang.Long.toHexString(v))

    /**
     * The bytes held in full segments: everything but a tail segment that can still take more.
     */
    fun completeSegmentByteCount(): Long {
        var result = size
        if (result == 0L) return 0L
        val tail = head!!.prev!!
        if (tail.limit < Segment.SIZE && tail.owner) {
            result -= (tail.limit - tail.pos).toLong()
        }
        return result
    }

    /**
     * Moves [byteCount] bytes from the front of [source] to the end of this buffer.
     */
    fun write(source: SourceBuffer, byteCount: Long) {
        require(source !== this) { "source == this" }
        checkOffsetAndCount(source.size, 0, byteCount)
        var remaining = byteCount
        while (remaining > 0L) {
            val segment = source.head!!
            val toMove = minOf(remaining, (segment.limit - segment.pos).toLong()).toInt()
            write(segment.data, segment.pos, toMove)
            source.consume(segment, toMove)
            remaining -= toMove
        }
    }

    /** Discards [byteCount] bytes from the front; throws EOFException when fewer are held. */
    fun skip(byteCount: Long) {
        var remaining = byteCount
        while (remaining > 0L) {
            val segment = head ?: throw EOFException()
            val toSkip = minOf(remaining, (segment.limit - segment.pos).toLong()).toInt()
            consume(segment, toSkip)
            remaining -= toSkip
        }
    }

    fun readByte(): Byte {
        val segment = head ?: throw EOFException()
        val b = segment.data[segment.pos]
        consume(segment, 1)
        return b
    }

    /** Consumes [byteCount] bytes and decodes them as UTF-8; EOFException when fewer are held. */
    fun readUtf8(byteCount: Long): String {
        if (byteCount > size) throw EOFException()
        val bytes = ByteArray(byteCount.toInt())
        for (i in bytes.indices) bytes[i] = readByte()
        return bytes.decodeUtf8()
    }

    /** The byte at [pos] from the front, without consuming anything. */
    operator fun get(pos: Long): Byte {
        checkOffsetAndCount(size, pos, 1L)
        var segment = head!!
        var offset = pos
        while (offset >= segment.limit - segment.pos) {
            offset -= segment.limit - segment.pos
            segment = segment.next!!
        }
        return segment.data[segment.pos + offset.toInt()]
    }

    /**
     * Reads one UTF-8 encoded code point. A malformed sequence is consumed up to the first byte
     * that doesn't belong to it and reads as U+FFFD, as do overlong forms, surrogates and values
     * above U+10FFFF. Throws EOFException when the buffer ends inside a sequence.
     */
    fun readCodePoint(): Int {
        if (size == 0L) throw EOFException()

        val b0 = this[0].toInt()
        var codePoint: Int
        val byteCount: Int
        val min: Int

        when {
            b0 and 0x80 == 0 -> {
                // 0xxxxxxx.
                codePoint = b0 and 0x7f
                byteCount = 1
                min = 0x0
            }
            b0 and 0xe0 == 0xc0 -> {
                // 0x110xxxxx
                codePoint = b0 and 0x1f
                byteCount = 2
                min = 0x80
            }
            b0 and 0xf0 == 0xe0 -> {
                // 0x1110xxxx
                codePoint = b0 and 0x0f
                byteCount = 3
                min = 0x800
            }
            b0 and 0xf8 == 0xf0 -> {
                // 0x11110xxx
                codePoint = b0 and 0x07
                byteCount = 4
                min = 0x10000
            }
            else -> {
                // A continuation byte or a 5-byte or 6-byte form.
                skip(1)
                return REPLACEMENT_CODE_POINT
            }
        }

        if (size < byteCount) {
            throw EOFException("size < $byteCount: $size (to read code point prefixed 0x${Integer.toHexString(b0 and 0xff)})")
        }

        for (i in 1 until byteCount) {
            val b = this[i.toLong()].toInt()
            if (b and 0xc0 == 0x80) {
                // 0x10xxxxxx
                codePoint = codePoint shl 6
                codePoint = codePoint or (b and 0x3f)
            } else {
                skip(i.toLong())
                return REPLACEMENT_CODE_POINT
            }
        }

        skip(byteCount.toLong())

        return when {
            codePoint > 0x10ffff -> REPLACEMENT_CODE_POINT
            codePoint in 0xd800..0xdfff -> REPLACEMENT_CODE_POINT
            codePoint < min -> REPLACEMENT_CODE_POINT
            else -> codePoint
        }
    }

    /**
     * Copies [bytesCount] bytes starting [bytesAt] bytes from the front to the end of [out]; this
     * buffer keeps its bytes.
     */
    fun copyTo(out: SourceBuffer, bytesAt: Long = 0L, bytesCount: Long = size - bytesAt): SourceBuffer {
        checkOffsetAndCount(size, bytesAt, bytesCount)
        if (bytesCount == 0L) return this

        var offset = bytesAt
        var remaining = bytesCount
        var segment = head!!
        while (offset >= segment.limit - segment.pos) {
            offset -= segment.limit - segment.pos
            segment = segment.next!!
        }
        while (remaining > 0L) {
            val from = segment.pos + offset.toInt()
            val toCopy = minOf(remaining, (segment.limit - from).toLong()).toInt()
            out.write(segment.data, from, toCopy)
            remaining -= toCopy
            offset = 0L
            segment = segment.next!!
        }
        return this
    }

    /** Hands up to [byteCount] bytes to [sink]; -1 when this buffer is empty. */
    override fun read(sink: SourceBuffer, byteCount: Long): Long {
        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
        if (size == 0L) return -1L
        val count = minOf(byteCount, size)
        sink.write(this, count)
        return count
    }

    override fun timeout(): Timeout = Timeout.NONE

    /** Nothing to release; the bytes stay readable. */
    override fun close() {}

    /** Consumes [byteCount] bytes of [segment], the head, and recycles it once it is drained. */
    private fun consume(segment: Segment, byteCount: Int) {
        segment.pos += byteCount
        size -= byteCount.toLong()
        if (segment.pos == segment.limit) {
            head = segment.pop()
            SegmentPool.recycle(segment)
        }
    }

    /** A cursor over a buffer's segments, bound to one buffer at a time ([bindUnsafeCursor]). */
    class UnsafeCursor {
        var buffer: SourceBuffer? = null
        var readWrite: Boolean = false
    }

    private companion object {
        const val REPLACEMENT_CODE_POINT: Int = '\ufffd'.code
    }
}

package app.core

/**
 * Removes all bytes from this source, decodes them as UTF-8, and returns the string.
 */
fun BufferSource.readAllAsString(): String {
    // All remaining bytes are held in memory at once, so memory use grows with the size of the
    // source.
    request(Long.MAX_VALUE) // Read until the buffer has all bytes.
    return buffer.readString(buffer.size)
}

/**
 * Removes [byteCount] bytes from this source, decodes them as UTF-8, and returns the string.
 */
fun BufferSource.readStringOfLength(byteCount: Long): String {
    require(byteCount)
    return buffer.readString(byteCount)
}

/**
 * Returns a new string containing the decoded bytes read from this buffer, then consumes the bytes.
 *
 * @throws IllegalStateException When the buffer has no head segment.
 */
fun IoBuffer.readString(byteCount: Long): String {
    // Returning early for zero bytes keeps an empty buffer with no head segment from reaching the
    // throw below.
    if (byteCount == 0L) return ""
    val segment = head ?: throw IllegalStateException("Unreacheable")
    segmentReadContext()
    if (segment.size >= byteCount) {
        // All requested bytes are in the head segment: decode them in place.
        val data = segment.dataAsByteArray(true)
        val pos = segment.pos
        // The end index is clamped to segment.limit. For example, pos 10 and byteCount 5 decode
        // indices 10 until 15.
        val result = bytesToUtf8String(data, pos, minOf(segment.limit, byteCount.toInt() + pos))
        // Bytes are consumed only after decoding, so the segment data is still valid while it is
        // being read.
        skip(byteCount)
        return result
    }
    // The bytes span several segments, so they are copied into one array first. Multi-byte
    // sequences split across segments then decode whole.
    return readByteArray(byteCount.toInt()).decodeUtf8()
}

/**
 * Write the characters of [string] from [beginIndex] until [endIndex] to this sink in UTF-8.
 */
fun BufferSink.writeUtf8(string: String, beginIndex: Int, endIndex: Int) {
    // The range is checked before anything is written, so an invalid range writes no bytes.
    checkBounds(string.length, beginIndex, endIndex)
    val out = buffer

    // Transcode a UTF-16 String to UTF-8 bytes.
    var i = beginIndex
    while (i < endIndex) {
        val c = string[i].code

        if (c < 0x80) {
            // Emit a 7-bit character with 1 byte.
            val tail = out.writableSegment(1)
            val writer = segmentWriteContext()
            // Subtracting the start index makes i + offset the write position within this run,
            // starting at 0.
            val offset = -i
            // The run stops at endIndex or when the tail is full. For example, i=5 with 3 bytes of
            // capacity gives runLimit 8.
            val runLimit = minOf(endIndex, tail.remainingCapacity + i)

            writer.setUnchecked(tail, i + offset, c.toByte()) // 0xxxxxxx
            i++

            // Fast-path contiguous runs of ASCII characters that still fit into the tail segment.
            while (i < runLimit) {
                val next = string[i].code
                if (next >= 0x80) break
                writer.setUnchecked(tail, i + offset, next.toByte()) // 0xxxxxxx
                i++
            }

            // Each ASCII character takes one byte, so this equals the number of characters copied.
            val bytesWritten = offset + i
            // The tail's limit and the buffer size are advanced only after the run is written,
            // which commits it in one step.
            if (bytesWritten == 1) {
                tail.limit += bytesWritten
                out.sizeMut += bytesWritten
                continue
            }
            check(bytesWritten in 0..tail.remainingCapacity) {
                "Invalid number of bytes written: $bytesWritten. Should be in 0..${tail.remainingCapacity}"
            }
            if (bytesWritten != 0) {
                tail.limit += bytesWritten
                out.sizeMut += bytesWritten
                continue
            }
            if (tail.isEmpty()) {
                out.recycleTail()
            }
            continue
        }

        // For example, 'é' (0xE9) becomes 0xC3 0xA9.
        if (c < 0x800) {
            // Emit a 11-bit character with 2 bytes.
            val tail = out.writableSegment(2)
            segmentWriteContext().setUnchecked(
                tail,
                0,
                (c shr 6 or 0xc0).toByte(), // 110xxxxx
                (c and 0x3f or 0x80).toByte(), // 10xxxxxx
            )
            tail.limit += 2
            out.sizeMut += 2
        } else if (c in 0xd800..0xdfff) {
            // c is a surrogate. Make sure it is a high surrogate & that its successor is a low
            // surrogate. If not, the UTF-16 is invalid, in which case we emit '?'.
            val lowSurrogate = if (i + 1 < endIndex) string[i + 1].code else 0
            // At the end of the range lowSurrogate is 0, so a trailing high surrogate falls
            // through to '?'.
            if (c <= 0xdbff && lowSurrogate in 0xdc00..0xdfff) {
                // UTF-16 high surrogate: 110110xxxxxxxxxx (10 bits)
                // UTF-16 low surrogate:  110111yyyyyyyyyy (10 bits)
                // Unicode code point:    00010000000000000000 + xxxxxxxxxxyyyyyyyyyy (21 bits)
                val codePoint = ((c and 0x3ff) shl 10 or (lowSurrogate and 0x3ff)) + 0x10000

                // Emit a 21-bit character with 4 bytes.
                val tail = out.writableSegment(4)
                segmentWriteContext().setUnchecked(
                    tail,
                    0,
                    (codePoint shr 18 or 0xf0).toByte(), // 11110xxx
                    (codePoint shr 12 and 0x3f or 0x80).toByte(), // 10xxyyyy
                    (codePoint shr 6 and 0x3f or 0x80).toByte(), // 10yyyyyy
                    (codePoint and 0x3f or 0x80).toByte(), // 10yzzzzz
                )
                tail.limit += 4
                out.sizeMut += 4
                // Both UTF-16 units of the pair are consumed.
                i += 2
                continue
            }
            // A lone or misordered surrogate becomes a single '?' byte. Only this unit is
            // consumed, and the next one is examined on its own.
            out.writeByte('?'.code.toByte())
            i++
            continue
        } else {
            // Emit a 16-bit character with 3 bytes.
            val tail = out.writableSegment(3)
            segmentWriteContext().setUnchecked(
                tail,
                0,
                (c shr 12 or 0xe0).toByte(), // 1110xxxx
                (c shr 6 and 0x3f or 0x80).toByte(), // 10xxxxxx
                (c and 0x3f or 0x80).toByte(), // 10xxxxxx
            )
            tail.limit += 3
            out.sizeMut += 3
        }
        i++
    }
    // This runs once after the whole range is written, not once per segment.
    hintEmit()
}

/*
 * Byte-level helpers over a chain of segments: digit counting, cursor attachment, range
 * comparison, CRLF-aware line reading and trie-based prefix matching. The segment walkers move to
 * next whenever pos reaches limit, and selectBytes treats coming back to head as running out of
 * bytes.
 */
package app.core

// Results of selectBytes when no option matches.
private const val SELECT_NOT_FOUND = -1
/**
 * Returned only when selectTruncated is true and the data ends before a result is reached.
 */
private const val SELECT_EXHAUSTED = -2

val HEX_DIGITS = StringBytes.encode("0123456789abcdef")

/**
 * Index d holds the largest value with d digits; index 0 is -1 so that zero counts as one digit.
 */
val sizeTable = longArrayOf(
    -1,
    9,
    99,
    999,
    9999,
    99_999,
    999_999,
    9999_999,
    99_999_999,
    999_999_999,
    9999_999_999,
    99_999_999_999,
    999_999_999_999,
    9999_999_999_999,
    99_999_999_999_999,
    999_999_999_999_999,
    9999_999_999_999_999,
    99_999_999_999_999_999,
    999_999_999_999_999_999,
    Long.MAX_VALUE,
)

fun sizeOf(v: Long): Int = decimalSize(v)

/**
 * Throws IllegalStateException if the cursor already has a buffer; otherwise binds it here with
 * write access.
 */
fun SourceBuffer.bindUnsafeCursor(unsafeCursor: SourceBuffer.UnsafeCursor) = UnsafeCursorDefaults.resolve(unsafeCursor).apply {
    check(this.buffer == null) { "already attached to a buffer" }
    this.buffer = this@bindUnsafeCursor
    readWrite = true
}

fun decimalSize(l: Long): Int {
    // Estimate the digit count from the bit length, then correct it with the table.
    val ndigits = (64 - l.countLeadingZeroBits()) * 10 ushr 5
    // For 100 the bit length is 7, 70 ushr 5 gives 2, and 100 > sizeTable[2] = 99 adds one for 3
    // digits; 99 stays at 2.
    return ndigits + if (l > sizeTable[ndigits]) 1 else 0
}

/**
 * Compares bytes[bytesOffset until bytesLimit] with data from segmentPos onward, crossing into
 * following segments; next!! throws if the chain ends first.
 */
fun rangeEquals(
    segment: Segment,
    segmentPos: Int,
    bytes: ByteArray,
    bytesOffset: Int,
    bytesLimit: Int
): Boolean {
    var segment = segment
    var segmentPos = segmentPos
    var segmentLimit = segment.limit
    var segmentData = segment.data

    var i = bytesOffset
    while (i < bytesLimit) {
        if (segmentPos == segmentLimit) {
            segment = segment.next!!
            segmentData = segment.data
            segmentPos = segment.pos
            segmentLimit = segment.limit
        }

        if (segmentData[segmentPos] != bytes[i]) return false

        i++
        segmentPos++
    }
    return true
}

/**
 * limit is the index of the '\n'; for "ab\r\n" with limit 3, byte 2 is '\r', so "ab" is read and
 * both terminator bytes skipped.
 */
fun SourceBuffer.readUtf8LineStrict(limit: Long): String {
    if (limit > 0L) {
        val newline = limit - 1
        if (this[newline] == '\r'.code.toByte()) {
            val result = readUtf8(newline)
            skip(2L) // Skip "\r\n".
            return result
        }
    }

    val result = readUtf8(limit)
    skip(1L) // Skip "\n".
    return result
}

/**
 * Walks options.trie from offset 0 against the leading bytes and returns the option index it leads
 * to, otherwise the last whole option passed on the way.
 */
fun SourceBuffer.selectBytes(options: SelectOptions, selectTruncated: Boolean = false): Int {
    val s = head ?: return if (selectTruncated) SELECT_EXHAUSTED else SELECT_NOT_FOUND
    var segment: Segment? = s
    var data = s.data
    var pos = s.pos
    var limit = s.limit

    val trie = options.trie
    var triePos = 0
    var prefixIndex = SELECT_NOT_FOUND

    navigateTrie@ while (true) {
        // A negative value is a run of bytes to match in order; a positive one counts alternative
        // bytes, followed by as many next steps.
        val scanOrSelect = trie[triePos++]
        // Not -1 when the bytes matched so far form a whole option, kept as the fallback result.
        val possiblePrefixIndex = trie[triePos++]
        if (possiblePrefixIndex != -1) {
            prefixIndex = possiblePrefixIndex
        }

        val nextStep: Int
        if (segment == null) {
            break
        } else if (scanOrSelect < 0) {
            // Scan trie.
            val scanByteCount = -1 * scanOrSelect
            val trieLimit = triePos + scanByteCount
            while (true) {
                val byte = data[pos++].toInt() and 0xff
                if (trie[triePos++] != byte) return prefixIndex // No select value.
                val scanComplete = triePos == trieLimit
                if (pos == limit) {
                    segment = segment!!.next!!
                    pos = segment.pos
                    data = segment.data
                    limit = segment.limit
                    if (segment === s) {
                        if (!scanComplete) break@navigateTrie // Exhausted before the scan completed.
                        segment = null // We were exhausted!
                    }
                }
                if (scanComplete) {
                    nextStep = trie[triePos]
                    break
                }
            }
        } else {
            // Select trie.
            val selectChoiceCount = scanOrSelect
            val byte = data[pos++].toInt() and 0xff

            val selectLimit = triePos + selectChoiceCount
            while (true) {
                if (triePos == selectLimit) return prefixIndex // No select value!

                if (byte == trie[triePos]) {
                    nextStep = trie[triePos + selectChoiceCount]
                    if (pos == limit) {
                        segment = segment!!.next!!
                        pos = segment.pos
                        data = segment.data
                        limit = segment.limit
                        if (segment === s) {
                            segment = null // We were exhausted!
                        }
                    }
                    break
                }
                triePos++
            }
        }

        // A non-negative step is the matched option index; a negative one is the negated trie
        // offset of the next node.
        if (nextStep >= 0) return nextStep // Found the next trie to traverse.
        triePos = -1 * nextStep // Found next branch in existing trie.
    }

    if (selectTruncated) return SELECT_EXHAUSTED
    return prefixIndex
}

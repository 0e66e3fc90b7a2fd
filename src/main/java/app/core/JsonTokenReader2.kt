/*
 * Streaming JSON token reader over a fixed char buffer that is refilled from a CharReader. Each
 * scan goes through fillFrom: once an index runs past the buffered text, the unread tail moves to
 * the front, more text is read and indices restart at 0. ensureBuffered does the same early, when
 * 128 or fewer chars remain. End of input shrinks the buffer to what was read and stops further
 * refills. currentPosition is the shared cursor that the token methods advance.
 */
package app.core

open class JsonTokenReader2(
    internal val reader: CharReader,
    internal val buffer: CharArray,
) : JsonTokenReader() {
    override val source = CharArraySequence(buffer)
    /**
     * Refill threshold; it is set to -1 at end of input so that ensureBuffered never compacts
     * again.
     */
    private var chunkSize = DEFAULT_CHUNK_SIZE

    init {
        // Fills the whole buffer before the first read, so parsing starts at position 0.
        compactAndFill(0)
    }

    /**
     * Returns index while it lies inside the buffer. Otherwise it refills and returns 0 if new
     * text arrived, or -1 at end of input. Callers must use the returned index, because a refill
     * shifts positions.
     */
    override fun fillFrom(index: Int): Int {
        if (index < source.length) return index

        this.currentPosition = index
        ensureBuffered()
        if (this.currentPosition == 0 && source.length != 0) return 0

        return -1
    }

    override fun skipWhitespace(): Int {
        var i = this.currentPosition
        while (true) {
            i = fillFrom(i)
            if (i == -1) break
            when (source[i]) {
                ' ', '\n', '\r', '\t' -> i++
                else -> break
            }
        }
        // At end of input this stores and returns -1.
        this.currentPosition = i
        return this.currentPosition
    }

    override fun expect(c: Char) {
        ensureBuffered()
        val source = this.source
        var p = this.currentPosition
        var q: Int
        while (true) {
            q = fillFrom(p)

            if (q == -1) break
            val k = q + 1
            p = k
            // Whitespace is consumed, and the first other char is consumed too, whether it matches
            // or not.
            when (source[q]) {
                ' ', '\n', '\r', '\t' -> {}
                c -> {
                    this.currentPosition = k
                    return
                }
                else -> {
                    this.currentPosition = k
                    failOnUnexpectedChar(c)
                }
            }
        }

        this.currentPosition = q
        failOnUnexpectedChar(c)
    }

    override fun readToken(): Byte {
        ensureBuffered()
        val source = this.source
        var p = this.currentPosition
        var q: Int
        while (true) {
            q = fillFrom(p)
            if (q == -1) break
            val k = q + 1
            val ch = source[q]
            val result = tokenClassOf(ch)
            if (result != WHITESPACE) {
                this.currentPosition = k
                return result
            }
            p = k
        }

        // At end of input q is -1, so currentPosition becomes -1.
        this.currentPosition = q
        return EOF
    }

    override fun hasNextValue(): Boolean {
        ensureBuffered()
        val source = this.source
        var p = this.currentPosition
        var q: Int
        while (true) {
            q = fillFrom(p)
            if (q == -1) break
            val k = q + 1
            when (val ch = source[q]) {
                ' ', '\n', '\r', '\t' -> p = k
                else -> {
                    // Points at the first non-whitespace char without consuming it.
                    this.currentPosition = q
                    return isValidValueStart(ch)
                }
            }
        }

        this.currentPosition = q
        return false
    }


    override fun selectName(keyToMatch: String, capitalBonus: Boolean): String? {
        return null
    }

    fun compactAndFill(offset: Int) {
        val buffer = this.source.chars()
        if (offset != 0) {
            // Moves the offset unread chars starting at currentPosition to index 0. For example,
            // with a 1024-char buffer and currentPosition 950, chars 950..1023 land at 0..73 and
            // reading resumes at 74.
            buffer.copyInto(buffer, 0, this.currentPosition, this.currentPosition + offset)
        }
        val buffer_len = this.source.length
        var col = offset
        while (col != buffer_len) {
            val n = reader.read(buffer, col, buffer_len - col)
            // At end of input the sequence is cut to the col chars actually read.
            if (n == -1) {
                this.source.shrink(col)
                this.chunkSize = -1
                break
            }
            col += n
        }
        this.currentPosition = 0
    }

    override fun ensureBuffered() {
        val notBuffered = source.length - this.currentPosition

        if (notBuffered > chunkSize) return

        this.compactAndFill(notBuffered)
    }

    /**
     * Scans only the chars already buffered, so -1 means not found yet, not absent from the input.
     */
    open fun indexOfChar(c: Char, startIndex: Int): Int {
        val buffer = this.source
        val buffer_len = buffer.length
        var col = startIndex

        while (col < buffer_len) {
            val cc = buffer[col]
            if (cc == c) return col
            col++
        }
        return -1
    }

    override fun substring(start: Int, end: Int) = this.source.sliceString(start, end)

    override fun readRawString(): String {
        expect('"')
        val start = this.currentPosition
        val end = indexOfChar('"', startIndex = start)
        // The closing quote is not in the buffer yet.
        if (end == -1) {
            // While start lies inside the buffer this just returns start; it refills only when the
            // opening quote was the last buffered char.
            val capacityLeft = fillFrom(start)
            if (capacityLeft == -1) {
                // We cannot parse the rest - it is EOF;
                failOnUnexpectedToken(1)
            }

            return consumeStringRest(source, this.currentPosition, capacityLeft)
        }
        // A backslash before the closing quote sends decoding down the consumeStringRest path from
        // that index. For "abc" with start 1 and end 4 none is found, so the cursor moves to 5 and
        // abc is returned.
        val resultAsNull = indexOfNul(start, end)
        if (resultAsNull == -1) {
            this.currentPosition = end + 1

            return substring(start, end)
        } else {
            return consumeStringRest(source, this.currentPosition, resultAsNull)
        }
    }

    private fun indexOfNul(start: Int, end: Int): Int {
        for (cursor in (start until end)) {
            val ch = source[cursor]
            when (ch) {
                '\\' -> {
                    return cursor
                }
            }
        }
        return -1
    }

    override fun appendRange(startIndex: Int, endIndex: Int) {
        stringBuilder().append(source.chars(), startIndex, endIndex - startIndex)
    }

    companion object {
        private const val DEFAULT_CHUNK_SIZE = 128

        private const val WHITESPACE: Byte = 3

        private const val EOF: Byte = 10
    }
}

package app.core

class CommentAwareLexer(reader: JsonCharReader, buffer: CharArray) : JsonTokenReader2(reader, buffer) {

    override fun peekToken(): Byte {
        ensureBuffered()
        val source = this.source
        val toPeek = skipWhitespace()
        if (toPeek >= source.length || toPeek == -1) {
            // token class for the end of input
            return 10
        }

        this.position = toPeek
        return of(source[toPeek])
    }

    override fun skipWhitespace(): Int {
        var cur = position
        do {
            cur = fillFrom(cur)
            if (cur == -1) break
            val c = source[cur]
            if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                ++cur
            } else if (c == '/' && cur + 1 < source.length) {
                val result = readComment(cur)
                cur = result.first
                if (!result.second) break
            } else {
                break
            }
        } while (true)
        position = cur
        return cur
    }

    // Returns the index after the comment starting at i and whether a comment was skipped.
    fun readComment(i: Int): Pair<Int, Boolean> {
        var cur = i
        ++cur
        return when (source[cur++]) {
            '*' -> {
                // multi line
                var isAsterisk = false
                while (cur != -1) {
                    val next = source.indexOf("*/", cur)
                    if (next != -1) {
                        return Pair(next + 2, true)
                    } else if (source[source.length - 1] != '*') {
                        cur = fillFrom(source.length)
                    } else {
                        // A buffer ending in '*' may have its closing '/' in the next chunk, so
                        // the refill keeps that asterisk. isAsterisk ends the loop when this
                        // happens a second time.
                        cur = ensureBufferedFrom(source.length - 1)
                        if (isAsterisk) break
                        isAsterisk = true
                    }
                }
                // Moves position to the end before failing so that the error points at end of
                // input.
                position = source.length
                fail("Expected end of the block comment: \"*/\", but had EOF instead")
            }
            '/' -> {
                // oneLine
                while (cur != -1) {
                    // Returns the index after the newline so scanning resumes on the next line.
                    // When no newline is buffered, a refill continues the search.
                    val next = source.indexOf('\n', cur)
                    if (next != -1) {
                        return Pair(next + 1, true)
                    }
                    cur = fillFrom(source.length)
                }
                Pair(-1, true)
            }
            else -> {
                Pair(i, false)
            }
        }
    }

    // Refills the buffer when no more than chunkSize chars remain after index; -1 when nothing is left.
    fun ensureBufferedFrom(index: Int): Int {
        // When more than chunkSize characters remain after index, nothing is refilled and index is
        // returned unchanged.
        if (source.length - index > chunkSize) {
            return index
        } else {
            position = index
            ensureBuffered()
        }
        // Returns 0 only when the refill has moved position back to the start of a non-empty
        // buffer, and the block-comment loop searches again from there. Any other outcome gives
        // -1.
        return if (position == 0 && source.length != 0) {
            0
        } else {
            -1
        }
    }


    override fun hasNextValue(): Boolean {
        ensureBuffered()
        val toPeek = skipWhitespace()
        if (toPeek >= source.length || toPeek == -1) {
            return false
        }
        return isValueStart(source[toPeek])
    }


    override fun readToken(): Byte {
        ensureBuffered()
        val source = this.source
        val toPeek = skipWhitespace()
        if (toPeek >= source.length || toPeek == -1) {
            // token class for the end of input
            return 10
        }
        // Unlike peekToken, this moves past the token character, so the character is consumed.
        this.position = toPeek + 1
        return of(source[toPeek])
    }

    override fun expect(c: Char) {
        ensureBuffered()
        val source = this.source
        val toPeek = skipWhitespace()
        if (toPeek >= source.length || toPeek == -1) {
            // At end of input, position becomes -1 before the missing character is reported.
            position = -1
            failUnexpected(c)
        }
        val actual = source[toPeek]
        position = toPeek + 1 // Update position to the consumed expectation value
        if (actual != c) {
            failUnexpected(c)
        }
    }
}

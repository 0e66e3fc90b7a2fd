/*
 * Builds JSON text in a char array taken from a pool. Each write reserves room first, then copies
 * its chars and advances writeIndex. A quoted string is copied whole and then scanned, and from
 * the first char the escape table flags, writeEscaped rewrites the rest. toString reads the first
 * writeIndex chars.
 */
package app.core

internal class JsonTextWriter : JsonWriterSink {
    var buffer = CharBufferPool.INSTANCE.take()
    var writeIndex = 0

    override fun writeLong(value: Long) {
        writeRaw(value.toString())
    }

    override fun writeChar(value: Char) {
        ensureCapacity(1)
        buffer[writeIndex++] = value
    }

    override fun writeQuotedString(value: String) {
        // Covers both quotes; the escape path reserves more room as it grows.
        ensureCapacity(value.length + 2)
        val dest = buffer
        var pos = writeIndex
        dest[pos++] = '"'
        val length = value.length
        value.toCharArray(dest, destinationOffset = pos, startIndex = 0, endIndex = length)
        // Checks the chars already copied into the buffer; chars beyond the table's range are
        // never escaped.
        for (index in pos until pos + length) {
            if (dest[index].code < EscapeTable.table.size && EscapeTable.table[dest[index].code.toInt()] != 0.toByte()) {
                // Passes the char's index in value and its buffer position, so the chars before it
                // stay as copied.
                writeEscaped(index - pos, index, value)
                return
            }
        }
        dest[pos + length] = '"'
        writeIndex = pos + length + 1
    }

    override fun writeRaw(value: String) {
        if (value.isEmpty()) return
        ensureCapacity(value.length)
        value.toCharArray(buffer, destinationOffset = writeIndex, startIndex = 0, endIndex = value.length)
        writeIndex += value.length
    }

    /**
     * Reserving two chars per step covers a backslash pair, while the replacement branch reserves
     * its own length.
     */
    fun writeEscaped(startOffset: Int, writePos: Int, value: String) {
        var pos = writePos
        for (index in startOffset until value.length) {
            pos = reserve(pos, 2)
            val char = value[index]
            if (char.code < EscapeTable.table.size) {
                // 0: copy as is, 1: use the replacement string, otherwise: backslash followed by the table's char
                val encoded = EscapeTable.table[char.code]
                if (encoded == 0.toByte()) {
                    buffer[pos++] = char
                } else if (encoded == 1.toByte()) {
                    val replacement = EscapeTable.replacements[char.code]!!
                    pos = reserve(pos, replacement.length)
                    replacement.toCharArray(buffer, destinationOffset = pos, startIndex = 0, endIndex = replacement.length)
                    writeIndex = (pos + replacement.length).also { pos = it }
                } else {
                    buffer[pos++] = '\\'
                    buffer[pos++] = encoded.toInt().toChar()
                    writeIndex = pos
                }
            } else {
                buffer[pos++] = char
            }
        }
        val end = reserve(pos, 1)
        buffer[end] = '"'
        writeIndex = end + 1
    }

    fun ensureCapacity(additional: Int) {
        reserve(writeIndex, additional)
    }

    fun reserve(position: Int, additional: Int): Int {
        val required = position + additional
        // Growth at least doubles from position: with size 16, position 10 and additional 8, 18
        // chars are needed, so the array becomes 20 chars.
        if (buffer.size <= required) {
            val next = required.coerceAtLeast(position * 2)
            buffer = buffer.copyOf(next)
        }
        return position
    }

    /**
     * Take toString before calling this, since the buffer goes back to the pool.
     */
    fun recycle() {
        CharBufferPool.INSTANCE.release(buffer)
    }

    override fun toString(): String = buffer.concatToString(0, writeIndex)
}

package app.core

import java.io.EOFException

fun SourceBuffer.looksLikeText(): Boolean {
    try {
        val src = SourceBuffer()
        // At most 64 bytes are copied, so this buffer itself is not consumed.
        copyTo(src, bytesAt = 0, bytesCount = size.coerceAtMost(64))
        // Up to 16 code points are checked; a non-whitespace control character means binary.
        repeat(16) {
            if (!src.exhausted()) {
                val codePoint = src.readCodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
        }
        // If you haven't established that this _isn't_ text by now, assume it is text.
        return true
    } catch (_: EOFException) {
        return false // Truncated UTF-8 sequence.
    }
}

/*
 * Extension helpers that decode a buffer source into a String and encode a character range into a
 * new in-memory buffer. Both hand the actual work to chunked decode and encode routines.
 */
package app.core

import java.nio.charset.CharsetDecoder
import java.nio.charset.CharsetEncoder

internal fun CharsetDecoder.decodeInput(input: BufferSource, maxCharacters: Int = Int.MAX_VALUE): String {
    // The builder capacity is the smaller of the character limit and the buffered size. For
    // example, a limit of 100 with 40 buffered bytes reserves 40.
    val length = minOf(maxCharacters.toLong(), input.buffer.size).toInt()
    val chunk = StringBuilder(length)
    decodeInto(input, chunk, maxCharacters)
    return chunk.toString()
}

internal fun CharsetEncoder.encodeInput(
    input: CharSequence,
    startIndex: Int = 0,
    endIndex: Int = input.length,
): BufferSource {
    val output = MemoryBuffer()
    encodeInto(output, input, startIndex, endIndex)
    return output
}

internal fun CharsetEncoder.encodeInto(
    destination: BufferSink,
    input: CharSequence,
    startIndex: Int,
    endIndex: Int,
) {
    var current = startIndex
    if (current >= endIndex) return
    do {
        val result = encodeChunk(input, current, endIndex, destination)
        // Each chunk must report a non-negative number of characters consumed. A negative result
        // throws IllegalStateException.
        check(result >= 0)
        current += result
    } while (current < endIndex)
}

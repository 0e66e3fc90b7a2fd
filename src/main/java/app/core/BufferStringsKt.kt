/*
 * Converts text to and from bytes for buffered sources and sinks. When the charset is UTF-8 it
 * uses direct UTF-8 calls; otherwise it creates a new decoder or encoder from the charset on every
 * call.
 */
package app.core

import java.nio.charset.Charset
import kotlin.math.min
import kotlin.text.Charsets

public fun BufferSource.readString(charset: Charset = Charsets.UTF_8, limit: Int = Int.MAX_VALUE): String =
    if (charset == Charsets.UTF_8) {
        // An unbounded UTF-8 read goes to readStringEnhanced. A bounded one reads min(buffer.size,
        // limit) bytes, so 10 buffered bytes with limit 4 reads 4.
        if (limit == Int.MAX_VALUE) {
            readStringEnhanced()
        } else
            readString(min(buffer.size, limit.toLong()))
    } else {
        charset.newDecoder().decodeInput(this, limit)
    }

public fun String.encodeToBytes(charset: Charset): ByteArray = if (charset == Charsets.UTF_8) {
    // Throwing on invalid sequences makes unpaired surrogates raise CharacterCodingException
    // rather than become replacement bytes.
    encodeToByteArray(throwOnInvalidSequence = true)
} else {
    ByteEncoders.encode(charset.newEncoder(), this, 0, length)
}

public fun BufferSink.writeString(
    text: CharSequence, startIndex: Int = 0, endIndex: Int = text.length, charset: Charset = Charsets.UTF_8
): Unit = if (charset === Charsets.UTF_8) {
    writeUtf8(text.toString(), startIndex, endIndex)
} else {
    charset.newEncoder().encodeInto(this, text, startIndex, endIndex)
}

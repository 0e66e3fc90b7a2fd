package app.core

import okio.ByteString.Companion.encodeUtf8

internal val STANDARD_ALPHABET =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".encodeUtf8().toByteArray()
internal val URL_SAFE_ALPHABET =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".encodeUtf8().toByteArray()

internal fun ByteArray.encode(alphabet: ByteArray = STANDARD_ALPHABET): String {
    val payload = this
    // Rounds up to whole 4-character groups, e.g. 4 bytes give (4 + 2) / 3 * 4 = 8.
    val maxEncodedSize = (payload.size + 2) / 3 * 4
    val encoded = ByteArray(maxEncodedSize)
    var writeIndex = 0

    // The largest multiple of 3 not above the size, e.g. 7 gives 6. The tail goes to the padding
    // branches.
    val payloadSizeTriplets = payload.size - payload.size % 3
    var i = 0
    while (i < payloadSizeTriplets) {
        // encode 3 bytes from the source to produce 4 characters
        val b0 = payload[i]
        val b1 = payload[i + 1]
        val b2 = payload[i + 2]

        // The 0xff mask keeps the byte unsigned before shifting. Infix calls apply left to right.
        encoded[writeIndex++] = alphabet[b0.toInt() and 0xff shr 2]
        encoded[writeIndex++] = alphabet[(b0.toInt() and 0x03 shl 4) or (b1.toInt() and 0xff shr 4)]
        encoded[writeIndex++] = alphabet[(b1.toInt() and 0x0f shl 2) or (b2.toInt() and 0xff shr 6)]
        encoded[writeIndex++] = alphabet[b2.toInt() and 0x3f]

        i += 3
    }

    val payloadSizeRemainder = payload.size - payloadSizeTriplets

    when (payloadSizeRemainder) {
        1 -> { // the source is not a multiple of 3 and has only one byte remaining
            val b0 = payload[i] // the only remaining byte from the source

            encoded[writeIndex++] = alphabet[b0.toInt() and 0xff shr 2]
            encoded[writeIndex++] = alphabet[b0.toInt() and 0x03 shl 4]
            // One leftover byte yields two characters plus two '='.
            encoded[writeIndex++] = '='.code.toByte()
            encoded[writeIndex] = '='.code.toByte()
        }
        2 -> { // the source is not a multiple of 3 and has two bytes remaining
            val b0 = payload[i] // the first of the two remaining bytes from the source
            val b1 = payload[i + 1] // the last of the two remaining bytes from the source

            encoded[writeIndex++] = alphabet[b0.toInt() and 0xff shr 2]
            encoded[writeIndex++] = alphabet[b0.toInt() and 0x03 shl 4 or (b1.toInt() and 0xff shr 4)]
            encoded[writeIndex++] = alphabet[b1.toInt() and 0x0f shl 2]
            // Two leftover bytes yield three characters plus one '='. A remainder of 0 adds no
            // padding.
            encoded[writeIndex] = '='.code.toByte()
        }
    }

    return encoded.decodeUtf8()
}

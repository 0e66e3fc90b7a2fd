/*
 * Decodes a byte range as UTF-8 into a String, putting U+FFFD in place of each malformed sequence
 * instead of throwing. Index p walks the input while o walks a char buffer sized to the byte
 * count. That size is enough because no sequence yields more chars than bytes. Signed right shifts
 * of the lead byte pick the sequence length, and continuation bytes are checked by their top two
 * bits. Overlong, surrogate and out-of-range values are rejected.
 */
package app.core

import kotlin.experimental.and

fun ByteArray.decodeUtf8(
    beginIndex : Int      = 0,
    endIndex   : Int      = size,
): String {
    val replacement = '\uFFFD'

    // Throws for a range that lies outside the array or is reversed; an empty range returns an
    // empty string.
    if (beginIndex < 0 || endIndex > size || beginIndex > endIndex) {
        throw IndexOutOfBoundsException("size=$size beginIndex=$beginIndex endIndex=$endIndex")
    }

    val out = CharArray(endIndex - beginIndex)
    var p   = beginIndex
    var o   = 0

    while (p < endIndex) {
        val i = this[p].toInt()

        when {
            // An inner loop copies a whole run of ASCII bytes before returning to the when.
            i >= 0 -> {           // 0xxxxxxx  — ASCII
                out[o++] = i.toChar(); p++
                while (p < endIndex) {
                    val j = this[p].toInt()
                    if (j < 0) break
                    out[o++] = j.toChar(); p++
                }
            }

            // Bytes are signed, so a 110xxxxx lead shifted right by 5 gives -2; for example 0xC3
            // is -61, and -61 shr 5 is -2.
            i shr 5 == -2 -> {    // 110xxxxx — 2-byte
                if (endIndex <= p + 1 || this[p + 1] and 0xC0.toByte() != 0x80.toByte()) {
                    out[o++] = replacement; p++
                } else {
                    // The xor with 0xF80 cancels the lead's sign-extended high bits and the
                    // continuation's 10 prefix; for example C3 A9 gives 0xE9. Results below 0x80
                    // are overlong encodings.
                    val input = (i shl 6) xor (this[p + 1].toInt() xor 0xF80)
                    out[o++] = if (input < 0x80)
                        replacement
                    else
                        input.toChar()
                    p += 2
                }
            }

            i shr 4 == -2 -> {    // 1110xxxx — 3-byte
                if (endIndex <= p + 2 ||
                    this[p + 1] and 0xC0.toByte() != 0x80.toByte() ||
                    this[p + 2] and 0xC0.toByte() != 0x80.toByte()
                ) {
                    out[o++] = replacement
                    // Skips one byte if the second byte is bad, or two if only the third is, so
                    // the next suspect byte starts a fresh sequence.
                    p += if (endIndex <= p + 1 || this[p + 1] and 0xC0.toByte() != 0x80.toByte()) 1 else 2
                } else {
                    val input =
                        (i shl 12) xor
                                (this[p + 1].toInt() shl 6)  xor
                                this[p + 2].toInt()          xor //don't strip sign
                                0xFFFE1F80.toInt()
                    // Values below 0x800 are overlong, and surrogate code points are not valid
                    // scalar values in UTF-8.
                    if (input < 0x800) {
                        out[o++] = replacement
                    } else if (input in 0xD800..0xDFFF) {
                        out[o++] = replacement
                    } else {
                        out[o++] = input.toChar()
                    }
                    p += 3
                }
            }

            i shr 3 == -2 -> {    // 11110xxx — 4-byte
                // When the input ends early, consumes the lead plus the valid continuation bytes
                // before the cut as a single replacement.
                if (endIndex <= p + 3) {
                    out[o++] = replacement
                    p += when {
                        endIndex <= p + 1 || this[p + 1] and 0xC0.toByte() != 0x80.toByte() -> 1
                        endIndex <= p + 2 || this[p + 2] and 0xC0.toByte() != 0x80.toByte() -> 2
                        else -> 3
                    }
                } else if (this[p + 1] and 0xC0.toByte() != 0x80.toByte()) {
                    out[o++] = replacement
                    p += 1
                } else if (this[p + 2] and 0xC0.toByte() != 0x80.toByte()) {
                    out[o++] = replacement
                    p += 2
                } else if (this[p + 3] and 0xC0.toByte() != 0x80.toByte()) {
                    out[o++] = replacement
                    p += 3
                } else {
                    val input =
                        (i shl 18) xor
                                (this[p + 1].toInt() shl 12) xor
                                (this[p + 2].toInt() shl 6)  xor
                                this[p + 3].toInt()          xor //don't strip sign
                                0x381F80
                    // Values above 0x10FFFF are out of range, and values below 0x10000 are
                    // overlong for a 4-byte form.
                    if (input > 0x10FFFF) {
                        out[o++] = replacement
                    } else if (input in 0xD800..0xDFFF) {
                        out[o++] = replacement
                    } else if (input < 0x10000) {
                        out[o++] = replacement
                    } else if (input == 0xFFFD) {
                        out[o++] = replacement
                    } else {
                        // Builds a surrogate pair; for U+1F600, input ushr 10 is 0x7D, which gives
                        // 0xD83D, and the low ten bits 0x200 give 0xDE00.
                        out[o++] = ((input ushr 10) + 0xD7C0).toChar()
                        out[o++] = ((input and 0x3FF) + 0xDC00).toChar()
                    }
                    p += 4
                }
            }

            else -> {             // invalid leading byte
                // Stray continuation bytes (0x80 to 0xBF) and leads 0xF8 to 0xFF fall through to
                // here and each become one replacement.
                out[o++] = replacement
                p += 1
            }
        }
    }

    // Only the first o chars are filled, since multibyte sequences produce fewer chars than bytes.
    return out.concatToString(0, o)
}

package app.core

private val hexDigits = charArrayOf(
  '0',
  '1',
  '2',
  '3',
  '4',
  '5',
  '6',
  '7',
  '8',
  '9',
  'a',
  'b',
  'c',
  'd',
  'e',
  'f',
)

internal fun ByteArray.toUtf16Offset(codePointIndex: Int): Int = utf8ToUtf16Offset(codePointIndex)

internal fun ByteSequence.writeTo(
  buffer: SourceBuffer,
  offset: Int,
  byteCount: Int,
) {
  buffer.write(internalArray(), offset, byteCount)
}

/**
 * Returns the UTF-16 offset of the code point at codePointIndex, or -1 on malformed UTF-8, control
 * characters other than LF/CR, or U+FFFD. An index at or past the end returns the full UTF-16
 * length. Example: 'a' (1 byte), U+20AC (3 bytes) and U+1F600 (4 bytes) at index 3 give 1 + 1 + 2
 * = 4.
 */
internal fun ByteArray.utf8ToUtf16Offset(codePointIndex: Int): Int {
  val size = this.size
  var i = 0

  var position = 0
  var characterCount = 0
  while (i < size) {
    if (characterCount == codePointIndex) {
      return position
    }

    // Read the next UTF-8 character.
    val b0 = this[i].toInt()

    val utf8Bytes: Int
    var codePoint: Int
    val utf16Units: Int

    when {
      b0 >= 0 -> {
        utf8Bytes = 1
        codePoint = b0
        utf16Units = 1
      } // 0xxxxxxx
      // Bytes are sign-extended, so 110xxxxx shifted right by 5 gives -2.
      b0 shr 5 == -0x2 -> {
        utf8Bytes = 2
        codePoint = b0 and 0x1f
        utf16Units = 1
      } // 110xxxxx
      b0 shr 4 == -0x2 -> {
        utf8Bytes = 3
        codePoint = b0 and 0x0f
        utf16Units = 1
      } // 1110xxxx
      b0 shr 3 == -0x2 -> {
        utf8Bytes = 4
        codePoint = b0 and 0x07
        // Code points above U+FFFF need a surrogate pair in UTF-16.
        utf16Units = 2
      } // 11110xxx
      else -> {
        return -1 // Unexpected start byte.
      }
    }

    val requiredSize = i + utf8Bytes
    if (requiredSize > size) {
      return -1 // Not enough bytes.
    }

    // This leaves i on the character's last byte, and the i++ below moves past it.
    while (i + 1 < requiredSize) {
      i++
      val b = this[i].toInt()
      if (b and 0xc0 != 0x80) {
        return -1 // Expected continuation byte.
      }
      codePoint = codePoint shl 6
      codePoint = codePoint or (b and 0x3f)
    }

    // Check that we didn't read an overlong character, a surrogate, or an out of range character.
    if (when (utf8Bytes) {
        2 ->
          codePoint < 0x80 || // Character used more bytes than necessary.
            codePoint in (0xd800..0xdfff) // Character is an unpaired surrogate.
        3 ->
          codePoint < 0x800 ||
            codePoint in (0xd800..0xdfff)
        4 ->
          codePoint < 0x10000 || // Character used more bytes than necessary.
            codePoint > 0x10ffff // Character is out of range.
        else ->
          false // Single-byte characters are always well-formed.
      }
    ) {
      return -1
    }

    // Validate UTF-8 strings contain only valid UTF-16 text with no ISO control characters.
    if (codePoint == 10 || codePoint == 13) {
      // Ignore LF and CR control characters.
    } else if (codePoint in (0..31) || codePoint in (0x7F..0x9F)) {
      return -1 // ISO control characters are not allowed.
    } else if (codePoint == 0xFFFD) {
      return -1
    }
    characterCount++
    position += utf16Units
    i++
  }
  return position
}

/**
 * Accepts both cases and throws on any other character.
 */
internal fun Char.parseHexDigit(): Int {
  return when (this) {
    in '0'..'9' -> this - '0'
    in 'a'..'f' -> this - 'a' + 10
    in 'A'..'F' -> this - 'A' + 10
    else -> throw IllegalArgumentException("Unexpected hex digit: $this")
  }
}

internal val Char.hexValue: Int
  get() = parseHexDigit()

internal fun getHexDigits(): CharArray = hexDigits

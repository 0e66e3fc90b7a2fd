/*
 * Holds the bytes of the JSON array brackets and comma, encoded once in a given charset.
 */
package app.core

import java.nio.charset.Charset

class JsonDelimiters(charset: Charset) {

    val openBracket: ByteArray = "[".encodeToBytes(charset)

    val closeBracket: ByteArray = "]".encodeToBytes(charset)

    val comma: ByteArray = ",".encodeToBytes(charset)
}

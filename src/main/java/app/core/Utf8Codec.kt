/*
 * Converts strings to UTF-8 bytes and back; malformed bytes decode to replacement characters.
 */
package app.core

import java.nio.charset.StandardCharsets

abstract class Utf8Codec {

    companion object {

        fun encode(value: String): ByteArray = value.toByteArray(Charsets.UTF_8)

        fun decode(bytes: ByteArray): String = String(bytes, StandardCharsets.UTF_8)
    }
}

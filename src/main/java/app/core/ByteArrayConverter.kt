/*
 * Converts a byte array into an okio ByteString through the library's extension.
 */
package app.core

import okio.ByteString
import okio.ByteString.Companion.toByteString

object ByteArrayConverter {
    fun fromBytes(array: ByteArray): ByteString {
        return array.toByteString()
    }
}

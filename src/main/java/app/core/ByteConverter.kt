package app.core

/** Text to the bytes that get encrypted, and back (UTF-8). */
object ByteConverter {
    fun stringToBytes(value: String): ByteArray = value.toByteArray(Charsets.UTF_8)

    fun bytesToString(bytes: ByteArray): String = String(bytes, Charsets.UTF_8)
}

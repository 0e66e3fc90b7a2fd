/*
 * Adapts an InputStream to CharReader; each read is passed to the reader and returns its count, or
 * -1 at end of stream.
 */
package app.core

import java.io.InputStream
import java.io.InputStreamReader

/**
 * Decodes the stream as UTF-8 through InputStreamReader.
 */
class Utf8StreamReader(stream: InputStream) : CharReader {
    private val reader: InputStreamReader = InputStreamReader(stream, Charsets.UTF_8)

    override fun read(buffer: CharArray, offset: Int, length: Int): Int = reader.read(buffer, offset, length)
}

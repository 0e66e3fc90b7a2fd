package app.core

import java.io.InputStream

/**
 * Decodes the stream as UTF-8 through StreamCharReader.
 */
class Utf8StreamReader(stream: InputStream) : CharReader {
    private val reader: StreamCharReader = StreamCharReader(stream, Charsets.UTF_8)

    override fun read(buffer: CharArray, offset: Int, length: Int): Int = reader.read(buffer, offset, length)
}

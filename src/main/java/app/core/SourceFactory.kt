/*
 * Builds Channel readers. buffered wraps any BufferSource in a ChannelReader, and fromBytes first
 * copies a byte range into a new MemoryBuffer and then wraps it.
 */
package app.core

object SourceFactory {

    @JvmStatic
    fun buffered(source: BufferSource): Channel {
        return ChannelReader(source)
    }

    @JvmStatic
    fun fromBytes(content: ByteArray, offset: Int = 0, byteCount: Int = content.size): Channel {
        val buffer = MemoryBuffer()
        buffer.write(content, offset, offset + byteCount)
        return buffered(buffer)
    }
}

/*
 * Adapts a Channel to a blocking InputStream. Both read overloads return -1 once the channel is
 * closed, block on awaitContent when the buffer is empty, then take bytes from readBuffer. Closing
 * the stream cancels the channel.
 */
package app.core

import java.io.InputStream
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking

/** Blocking [InputStream] over the channel; waits for more content when its buffer is exhausted. */
fun Channel.toInputStream(parent: Job? = null): InputStream {
    val channel = this
    return object : InputStream() {
        override fun read(): Int {
            if (channel.isClosedForRead) return -1
            if (channel.readBuffer.exhausted()) refill()
            // Checked again because awaitContent can return after the channel closes with nothing
            // left to read.
            return if (channel.isClosedForRead) {
                -1
            } else {
                // Masks the byte to 0..255, so 0xFF returns 255 instead of the -1 that signals end
                // of stream.
                channel.readBuffer.readByte().toInt() and 0xFF
            }
        }

        override fun read(sink: ByteArray, offset: Int, byteCount: Int): Int {
            if (channel.isClosedForRead) return -1

            if (channel.readBuffer.exhausted()) refill()

            // With byteCount 8192 and 100 bytes available, at most 100 bytes are copied.
            val bytesToRead = minOf(channel.availableForRead, byteCount)
            val read = channel.readBuffer.readAtMostTo(sink, offset, offset + bytesToRead)
            return when {
                read >= 0 -> read
                channel.isClosedForRead -> -1
                else -> 0
            }
        }

        private fun refill() {
            // Blocks the calling thread until content arrives or the channel closes.
            runBlocking { channel.awaitContent() }
        }

        override fun close() {
            channel.cancel()
        }
    }
}

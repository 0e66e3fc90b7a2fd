/*
 * Lets a writer fill a WriteChannel's writable buffer segment in place through a ByteBuffer view,
 * then commits the bytes it wrote and flushes the channel.
 */
package app.core

import java.nio.Buffer
import java.nio.ByteBuffer

suspend fun WriteChannel.writeToBuffer(minWriteBytes: Int = 1, writer: (Buffer) -> Unit) {
    val buffer = writeBuffer.buffer
    val segment = buffer.writableSegment(minWriteBytes)
    val data = segment.dataArray(false)
    val start = segment.limit
    // The view begins at the segment's limit, so a start of 10 and a final position of 25 mean 15
    // bytes written.
    val byteBuffer = ByteBuffer.wrap(data, start, data.size - start)
    writer(byteBuffer)

    val bytesWritten = byteBuffer.position() - start
    when {
        bytesWritten == minWriteBytes -> {
            segment.commitData(data, bytesWritten)
            segment.limit += bytesWritten
            buffer.size += bytesWritten
        }
        bytesWritten < 0 || bytesWritten > segment.remainingCapacity -> {
            throw IllegalStateException(
                "Invalid number of bytes written: $bytesWritten. Should be in 0.." +
                    "${segment.remainingCapacity}",
            )
        }
        bytesWritten != 0 -> {
            segment.commitData(data, bytesWritten)
            segment.limit += bytesWritten
            buffer.size += bytesWritten
        }
        // When nothing was written, an empty tail segment is recycled rather than kept.
        isSegmentEmpty(segment) -> {
            buffer.recycleTail()
        }
    }

    flush()
}

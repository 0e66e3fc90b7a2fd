/*
 * Readable buffer that joins a queue of segment buffers into one stream, keeping readableBytes
 * equal to the unread bytes across the queued segments. Every read goes through executeRead, which
 * applies a ReadOp or ReadAction to each head segment in turn and drops segments once they are
 * drained. After mark, drained segments are parked in markedBuffers rather than closed, so reset
 * can rewind them and push them back onto the front.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.InvalidMarkException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.Queue;

public class ChunkedBuffer extends AbstractReadableBuffer {
  public final Deque buffers;
  public final Queue spareBuffers = new ArrayDeque(2);
  /**
   * Segments drained since the last mark, kept open for reset; the deque is created on the first
   * mark.
   */
  public Deque markedBuffers;
  /**
   * Returns the byte itself, which executeRead passes back as its result in place of an offset.
   */
  public static final ReadOp READ_BYTE = new ReadOp() {
    @Override
    public int read(ReadableBuffer segment, int byteCount, Object parameter, int offset) {
      return readByte(segment, byteCount, (Void) parameter, offset);
    }

    public int readByte(ReadableBuffer segment, int byteCount, Void parameter, int offset) {
      return segment.readUnsignedByte();
    }
  };
  public static final ReadOp SKIP_BYTES = new ReadOp() {
    @Override
    public int read(ReadableBuffer segment, int byteCount, Object parameter, int offset) {
      return skipBytes(segment, byteCount, (Void) parameter, offset);
    }

    public int skipBytes(ReadableBuffer segment, int byteCount, Void parameter, int offset) {
      segment.skipBytes(byteCount);
      return 0;
    }
  };
  public static final ReadOp READ_BYTES = new ReadOp() {
    @Override
    public int read(ReadableBuffer segment, int byteCount, Object parameter, int offset) {
      return readBytes(segment, byteCount, (byte[]) parameter, offset);
    }

    // Returns the advanced offset so the next segment continues the copy; reading 10 bytes across
    // segments of 4 and 6 writes at offset 0 and then at offset 4.
    public int readBytes(ReadableBuffer segment, int byteCount, byte[] sink, int offset) {
      segment.readToArray(sink, offset, byteCount);
      return offset + byteCount;
    }
  };
  public static final ReadOp READ_BUFFER = new ReadOp() {
    @Override
    public int read(ReadableBuffer segment, int byteCount, Object parameter, int offset) {
      return readBuffer(segment, byteCount, (ByteBuffer) parameter, offset);
    }

    public int readBuffer(ReadableBuffer segment, int byteCount, ByteBuffer byteBuffer, int offset) {
      // The limit is narrowed so the segment fills at most byteCount bytes, then restored.
      int oldLimit = byteBuffer.limit();
      byteBuffer.limit(byteBuffer.position() + byteCount);
      segment.readToBuffer(byteBuffer);
      byteBuffer.limit(oldLimit);
      return 0;
    }
  };
  public static final ReadAction WRITE_STREAM = new ReadAction() {
    @Override
    public int read(ReadableBuffer segment, int byteCount, Object parameter, int offset)
        throws IOException {
      return writeStream(segment, byteCount, (OutputStream) parameter, offset);
    }

    public int writeStream(ReadableBuffer segment, int byteCount, OutputStream sink, int offset)
        throws IOException {
      segment.readToStream(sink, byteCount);
      return 0;
    }
  };
  /**
   * Set by mark and never cleared in this class, so drained segments keep being parked even after
   * a reset.
   */
  public boolean marked;
  public int readableBytes;

  public ChunkedBuffer(int initialCapacity) {
    buffers = new ArrayDeque(initialCapacity);
  }

  public ChunkedBuffer() {
    buffers = new ArrayDeque();
  }

  @Override
  public void mark() {
    if (markedBuffers == null) {
      markedBuffers = new ArrayDeque(Math.min(buffers.size(), 16));
    }
    while (!markedBuffers.isEmpty()) {
      ((ReadableBuffer)markedBuffers.remove()).close();
    }
    marked = true;
    // Only the head is marked now; each later segment is marked as it becomes the head.
    ReadableBuffer segmentAtEnd = (ReadableBuffer)buffers.peek();
    if (segmentAtEnd != null) {
      segmentAtEnd.mark();
    }
  }

  @Override
  public void readToStream(OutputStream output, int length) throws IOException {
    // Calls executeRead directly so an IOException from the stream reaches the caller.
    executeRead(WRITE_STREAM, length, output, 0);
  }

  @Override
  public void readToBuffer(ByteBuffer byteBuffer) {
    readUnchecked(READ_BUFFER, byteBuffer.remaining(), byteBuffer, 0);
  }

  @Override
  public void close() {
    while (!buffers.isEmpty()) {
      ((ReadableBuffer)buffers.remove()).close();
    }
    if (markedBuffers != null) {
      while (!markedBuffers.isEmpty()) {
        ((ReadableBuffer)markedBuffers.remove()).close();
      }
    }
  }

  @Override
  public int remaining() {
    return readableBytes;
  }

  public void addBuffer(ReadableBuffer buffer) {
    // When the buffer is marked but empty, the new segment becomes the head without a mark, so it
    // is marked here to let reset rewind to its start.
    boolean startedReading = marked && buffers.isEmpty();
    appendBuffer(buffer);
    if (startedReading) {
      ((ReadableBuffer)buffers.peek()).mark();
    }
  }

  public final void discardHead() {
    if (marked) {
      markedBuffers.add((ReadableBuffer)buffers.remove());
      ReadableBuffer segmentAtEnd = (ReadableBuffer)buffers.peek();
      if (segmentAtEnd != null) {
        segmentAtEnd.mark();
      }
    } else {
      ((ReadableBuffer)buffers.remove()).close();
    }
  }

  public final void discardIfEmpty() {
    if (((ReadableBuffer)buffers.peek()).remaining() == 0) {
      discardHead();
    }
  }

  @Override
  public boolean markSupported() {
    Iterator iterator = buffers.iterator();
    while (iterator.hasNext()) {
      ReadableBuffer buffer = (ReadableBuffer)iterator.next();
      if (!buffer.markSupported()) {
        return false;
      }
    }
    return true;
  }

  // Nested chunked buffers are flattened: their segments are moved over and the source is closed.
  public final void appendBuffer(ReadableBuffer buffer) {
    if (!(buffer instanceof ChunkedBuffer)) {
      buffers.add(buffer);
      readableBytes += buffer.remaining();
    } else {
      // The source's count is zeroed and its queue emptied before close, so close releases only
      // its parked segments.
      ChunkedBuffer chunkedBuffer = (ChunkedBuffer)buffer;
      while (!chunkedBuffer.buffers.isEmpty()) {
        ReadableBuffer head = (ReadableBuffer)chunkedBuffer.buffers.remove();
        buffers.add(head);
      }
      readableBytes += chunkedBuffer.readableBytes;
      chunkedBuffer.readableBytes = 0;
      chunkedBuffer.close();
    }
  }

  public final int executeRead(ReadAction readAction, int byteCount, Object param, int offset)
      throws IOException {
    checkReadable(byteCount);
    // Drops an exhausted head left over from earlier, so the loop starts on a segment that has
    // bytes.
    if (!buffers.isEmpty()) {
      discardIfEmpty();
    }
    while (byteCount > 0 && !buffers.isEmpty()) {
      ReadableBuffer segment = (ReadableBuffer)buffers.peek();
      // Example: with segments of 3 and 5 bytes, reading 6 takes all 3 from the first, discards
      // it, then takes 3 from the second, leaving readableBytes at 2.
      int toCopy = Math.min(byteCount, segment.remaining());
      offset = readAction.read(segment, toCopy, param, offset);
      byteCount -= toCopy;
      readableBytes -= toCopy;
      discardIfEmpty();
    }
    if (byteCount > 0) {
      throw new AssertionError("Failed executing read operation");
    } else {
      return offset;
    }
  }

  @Override
  public ReadableBuffer readSlice(int byteCount) {
    if (byteCount <= 0) {
      return ReadableBuffers.empty();
    }
    checkReadable(byteCount);
    // The total is reduced once up front, not once per segment.
    readableBytes -= byteCount;
    int remainingBytes = byteCount;
    ReadableBuffer resultView = null;
    ChunkedBuffer result = null;
    do {
      ReadableBuffer segmentAtEnd = (ReadableBuffer)buffers.peek();
      int segmentByteCount = segmentAtEnd.remaining();
      ReadableBuffer segment;
      // Example: slicing 10 from heads of 4 and 8 bytes takes the first whole, then slices 6 from
      // the second, leaving 2 in it.
      if (segmentByteCount > remainingBytes) {
        segment = segmentAtEnd.readSlice(remainingBytes);
        remainingBytes = 0;
      } else {
        // With a mark active the head must stay resettable, so its bytes are taken as a slice and
        // the drained head is parked; otherwise the segment object itself is moved out.
        if (marked) {
          segment = segmentAtEnd.readSlice(segmentByteCount);
          discardHead();
        } else {
          segment = (ReadableBuffer)buffers.poll();
        }
        remainingBytes -= segmentByteCount;
      }
      // A single segment is returned as is; a ChunkedBuffer wrapper is made only for a second
      // piece, sized to the queue plus 2 and capped at 16, or to 2 if that piece finishes the
      // slice.
      if (resultView == null) {
        resultView = segment;
      } else {
        if (result == null) {
          result =
              new ChunkedBuffer(
                  remainingBytes != 0 ? Math.min(buffers.size() + 2, 16) : 2
              );
          result.addBuffer(resultView);
          resultView = result;
        }
        result.addBuffer(segment);
      }
    } while (remainingBytes > 0);
    return resultView;
  }

  @Override
  public int readUnsignedByte() {
    return readUnchecked(READ_BYTE, 1, null, 0);
  }

  @Override
  public void reset() {
    if (!marked) {
      throw new InvalidMarkException();
    }
    ReadableBuffer segmentAtEnd = (ReadableBuffer)buffers.peek();
    if (segmentAtEnd != null) {
      // The head is rewound first, and the bytes it regains are added back to the total.
      int byteCount = segmentAtEnd.remaining();
      segmentAtEnd.reset();
      readableBytes += segmentAtEnd.remaining() - byteCount;
    }
    while (true) {
      // Parked segments are restored newest first onto the front, so the oldest one ends up as the
      // head.
      ReadableBuffer buffer = (ReadableBuffer)markedBuffers.pollLast();
      if (buffer == null) {
        break;
      }
      buffer.reset();
      buffers.addFirst(buffer);
      readableBytes += buffer.remaining();
    }
  }

  /**
   * Wraps IOException in AssertionError so callers need not declare it.
   */
  public final int readUnchecked(ReadOp op, int byteCount, Object param, int offset) {
    try {
      return executeRead(op, byteCount, param, offset);
    } catch (IOException e) {
      throw new AssertionError(e);
    }
  }

  @Override
  public void skipBytes(int len) {
    readUnchecked(SKIP_BYTES, len, null, 0);
  }

  @Override
  public void readToArray(byte[] array, int offset, int len) {
    readUnchecked(READ_BYTES, len, array, offset);
  }

  public interface ReadAction {
    int read(ReadableBuffer segment, int byteCount, Object param, int offset)
        throws IOException;
  }

  /**
   * Subtype taken by readUnchecked; WRITE_STREAM is a plain ReadAction and is used only through
   * executeRead.
   */
  public interface ReadOp extends ReadAction {}
}

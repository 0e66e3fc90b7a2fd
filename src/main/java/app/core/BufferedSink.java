/*
 * Declares a buffered byte sink that is also an NIO writable channel; its write methods return the
 * sink itself, so calls can be chained, with emit and flush as separate steps.
 */
package app.core;

import java.nio.channels.WritableByteChannel;

/**
 * A sink that keeps a buffer internally.
 */
public interface BufferedSink  extends Sink, WritableByteChannel {

    SourceBuffer getBuffer();

    BufferedSink write(byte[] source);

    BufferedSink write(byte[] source, int offset, int byteCount);

    long writeAll(ClosableSource source);

    BufferedSink writeUtf8(String string);

    BufferedSink writeUtf8Range(String string, int beginIndex, int endIndex);

    BufferedSink writeByteString(ByteSequence byteString);

    BufferedSink writeByte(int value);

    BufferedSink writeShort(int value);

    BufferedSink writeInt(int value);

    BufferedSink writeHexadecimalLong(long value);

    BufferedSink writeDecimalLong(long value);

    BufferedSink emitCompleteSegments();

    BufferedSink emit();

    /**
     * Redeclared here with no throws clause, so code calling flush through BufferedSink does not
     * have to catch a checked exception.
     */
    @Override
    void flush();
}

/*
 * Declares a readable source built on a SourceBuffer that also acts as a ClosableSource and a
 * ReadableByteChannel. It reads fixed-size numbers, decimal and hex numbers, byte strings, byte
 * arrays, lines and text, and it can search with indexOf. Many reads declare EOFException, so
 * callers of those methods must handle running short of data. peek returns another BufferedSource,
 * and inputStream offers a stream view.
 */
package app.core;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;
import okio.ByteString;

public interface BufferedSource extends ClosableSource, ReadableByteChannel {
    SourceBuffer getBuffer();

    boolean exhausted();

    /**
     * require declares EOFException, while request only returns a boolean, so request is the form
     * to use when a shortfall is expected.
     */
    void require(long byteCount) throws EOFException;

    boolean request(long byteCount);

    byte readByte() throws EOFException;

    short readShortLe() throws EOFException;

    short readShort() throws EOFException;

    int readIntLe() throws EOFException;

    int readInt() throws EOFException;

    long readLong() throws EOFException;

    long readDecimalLong() throws EOFException;

    long readHexLong() throws EOFException;

    void skip(long byteCount);

    /**
     * The counted overload declares EOFException; the uncounted one below does not.
     */
    ByteString readByteString(long byteCount) throws EOFException;

    ByteString readByteString();

    int select(SelectOptions options);

    byte[] readByteArray();

    byte[] readByteArray(long byteCount) throws EOFException;

    void readFully(byte[] sink) throws EOFException;

    void readTo(SourceBuffer sink, long byteCount) throws EOFException;

    long readAll(Sink sink);

    String readUtf8LineStrict(long limit) throws EOFException;

    String readUtf8();

    String readUtf8(long byteCount);

    String readString(Charset charset);

    long indexOf(ByteString bytes);

    long indexOfElement(ByteString targetBytes);

    BufferedSource peek();

    InputStream inputStream();

    SourceBuffer buffer();
}

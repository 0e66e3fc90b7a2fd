/*
 * Reads text lines from an InputStream through a reused byte buffer, dropping each '\n' and a '\r'
 * just before it. pos and end mark the unread bytes in buf, and readLine scans them. When a line
 * runs past the buffer, readLine copies the pieces into a growing output stream while refilling.
 * Reads and close lock on the stream, and a null buf marks the reader closed. End of input shows
 * up as fill throwing EOFException, not as a null line.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {

    public final InputStream in;
    public final Charset charset;

    public byte[] buf;

    public int pos;
    public int end;

  
    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

  
    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }
        // Only Charsets2.DEFAULT is accepted; any other charset is rejected at construction.
        if (!charset.equals(Charsets2.DEFAULT)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.in = in;
        this.charset = charset;
        this.buf = new byte[capacity];
    }

    @Override
    public void close() throws IOException {
        // A second close finds buf already null and does nothing, and readLine afterwards throws
        // IOException.
        synchronized (in) {
            if (buf != null) {
                buf = null;
                in.close();
            }
        }
    }

    public final void fill() throws IOException {
        int result = in.read(buf, 0, buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }

    /**
     * end becomes -1 only just before fill in the long-line path, and a successful fill resets it,
     * so this is true only after that fill threw.
     */
    public boolean isEof() {
        return end == -1;
    }

  
    public String readLine() throws IOException {
        synchronized (in) {
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }

            int i;

            if (pos >= end) {
                fill();
            }

            for (i = pos; i != end; ++i) {
                if (buf[i] == '\n') {
                    // Example: with bytes a, b, CR, LF at positions 0 to 3 and pos 0, LF is at 3
                    // and position 2 holds CR. The length is 2, the line is "ab" and pos becomes
                    // 4.
                    String res = new String(buf, pos, (i != pos && buf[i - 1] == '\r' ? i - 1 : i) - pos,
                            charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // The line continues past the buffer; collect it here, dropping a trailing '\r'.
            ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
                @Override
                public String toString() {
                    // Here buf and count belong to the output stream, not the reader; a '\r' left
                    // at the end of an earlier chunk is removed.
                    int length = (count > 0 && buf[count - 1] == '\r' ? count - 1 : count);
                    try {
                        return new String(buf, 0, length, getCharset(LineReader.this).name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };

            for (;;) {
                out.write(buf, pos, end - pos);
                end = -1;
                fill();
                for (i = pos; i != end; ++i) {
                    if (buf[i] == '\n') {
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    public static Charset getCharset(LineReader lineReader) {
        return lineReader.charset;
    }
}

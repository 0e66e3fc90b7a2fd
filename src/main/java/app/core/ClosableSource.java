/*
 * Declares a readable byte source that fills a SourceBuffer, exposes a Timeout and can be closed.
 */
package app.core;

import java.io.Closeable;
import java.io.IOException;

public interface ClosableSource extends Closeable {

    long read(SourceBuffer sink, long byteCount);

    Timeout timeout();

    @Override
    void close() throws IOException;
}

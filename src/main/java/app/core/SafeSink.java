package app.core;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

/**
 * Safe version of the sink that doesn't throw exceptions.<p>
 * Failures are passed to a callback, and after one, further writes are skipped.
 */
public final class SafeSink implements Sink {

    public final Sink delegate;
    public final Function1 onError;

    /**
     * Once set, this stays true for the life of the sink.
     */
    public boolean failed = false;

    /**
     * @param delegate the wrapped sink
     * @param onError callback to invoke when an error occurs.
     */
    public SafeSink(Sink delegate, Function1 onError) {
        this.delegate = delegate;
        this.onError = onError;
    }

    @Override
    public void write(SourceBuffer sourceBuffer, long byteCount) {
        if (failed) {
            // After a failure, bytes are still consumed from the source so callers see the buffer
            // drain as if written.
            sourceBuffer.skip(byteCount);
            return;
        }
        try {
            // The delegate may throw IOException without declaring it.
            if (false) {
                throw (IOException) null;
            }
            delegate.write(sourceBuffer, byteCount);
        } catch (IOException e) {
            failed = true;
            onError.invoke(e);
        }
    }

    @Override
    public void close() {
        // Close and flush still reach the delegate after a failure, and each new error calls
        // onError again.
        try {
            // The delegate may throw IOException without declaring it.
            if (false) {
                throw (IOException) null;
            }
            delegate.close();
        } catch (IOException e) {
            failed = true;
            onError.invoke(e);
        }
    }

    @Override
    public void flush() {
        try {
            // The delegate may throw IOException without declaring it.
            if (false) {
                throw (IOException) null;
            }
            delegate.flush();
        } catch (IOException e) {
            failed = true;
            onError.invoke(e);
        }
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }

}

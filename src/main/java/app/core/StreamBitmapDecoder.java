/*
 * Glide ResourceDecoder that decodes a Bitmap from an InputStream through a Downsampler. decode
 * makes sure the stream is a RecyclableStream, wraps it so read errors are held rather than lost
 * and so marks are enforced, and passes a callback to the downsampler. The callback stops
 * buffering once image bounds are known and, after decoding, returns the bitmap to the pool and
 * rethrows if a stream error was recorded. The wrappers are released in a finally block, and the
 * RecyclableStream only when decode created it.
 */
package app.core;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.util.ExceptionPassthroughInputStream;
import com.bumptech.glide.util.MarkEnforcingInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamBitmapDecoder implements ResourceDecoder {
    public final Downsampler downsampler;
    public final ArrayPool arrayPool;

    public StreamBitmapDecoder(Downsampler downsampler, ArrayPool arrayPool) {
        this.downsampler = downsampler;
        this.arrayPool = arrayPool;
    }

    @Override // app.core.ResourceDecoder
    public boolean handles(Object source, Options options) {
        // The Object overloads cast to InputStream and call the typed methods; a source of another
        // type throws ClassCastException.
        return handles((InputStream) source, options);
    }

    @Override // app.core.ResourceDecoder
    public Resource decode(Object source, int i, int i2, Options options) throws IOException {
        return decode((InputStream) source, i, i2, options);
    }

    public boolean handles(InputStream inputStream, Options options) {
        return this.downsampler.handles(inputStream);
    }

    public Resource decode(InputStream inputStream, int i, int i2, Options options) throws IOException {
        boolean z;
        RecyclableStream recyclableStream;
        if (inputStream instanceof RecyclableStream) {
            recyclableStream = (RecyclableStream) inputStream;
            // z records whether this method created the RecyclableStream; a stream passed in by
            // the caller stays the caller's to release.
            z = false;
        } else {
            recyclableStream = new RecyclableStream(inputStream, this.arrayPool);
            z = true;
        }
        // exceptionHolder is obtained before the try block, so it is released in the finally block
        // on both success and failure.
        ExceptionPassthroughInputStream exceptionHolder = ExceptionPassthroughInputStream.obtain(recyclableStream);
        MarkEnforcingInputStream exceptionStreamWrapper = new MarkEnforcingInputStream(exceptionHolder);
        BitmapReaderCallback bitmapReaderCallback = new BitmapReaderCallback(recyclableStream, exceptionHolder);
        try {
            // The downsampler reads through the mark-enforcing wrapper, while the callback keeps
            // the inner stream and holder so it can act on them during decoding.
            return this.downsampler.decode(exceptionStreamWrapper, i, i2, options, bitmapReaderCallback);
        } finally {
            exceptionHolder.release();
            if (z) {
                // Only a stream created on the line above is released here, to avoid releasing a
                // buffer the caller still owns.
                recyclableStream.release();
            }
        }
    }

    public static class BitmapReaderCallback implements Downsampler.DecodeCallbacks {
        public final RecyclableStream stream;
        public final ExceptionPassthroughInputStream exceptionHolder;

        public BitmapReaderCallback(RecyclableStream recyclableStream, ExceptionPassthroughInputStream exceptionHolder) {
            this.stream = recyclableStream;
            this.exceptionHolder = exceptionHolder;
        }

        @Override // app.core.Downsampler.Callbacks
        public void onDecodeComplete(BitmapPool bitmapPool, Bitmap bitmap) {
            IOException exception = this.exceptionHolder.getException();
            // A non-null exception means a read failed even though the downsampler produced a
            // result; the bitmap goes back to the pool so it isn't leaked before the error is
            // raised.
            if (exception != null) {
                Bitmap bitmap2 = bitmap;
                if (bitmap2 != null) {
                    bitmapPool.put(bitmap2);
                }
                // The callback declares no checked exception, so the IOException is rethrown unchecked.
                throw sneakyThrow(exception);
            }
        }

        @Override // app.core.Downsampler.Callbacks
        public void onObtainBounds() {
            // Once the bounds are read the stream no longer needs to keep its buffer for a reset.
            this.stream.stopBuffering();
        }

        /**
         * The cast to T is erased, so the original Throwable, checked or not, leaves this method
         * unchanged; the RuntimeException return type only lets callers write throw
         * sneakyThrow(...).
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}

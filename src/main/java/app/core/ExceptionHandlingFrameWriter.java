/*
 * Forwards each HTTP/2 frame-writing call to the wrapped FrameWriter and does not let its
 * IOException escape. Write failures go to transportExceptionHandler, and close failures are only
 * logged to the static logger. ackSettings, rstStream, data, settings, ping, goAway and
 * windowUpdate log the outbound frame through frameLogger before writing, so the log entry appears
 * even when the write fails. connectionPreface, pushPromise, flush, synStream and close write
 * without logging. Both collaborators are fixed at construction.
 */
package app.core;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A decorator for {@link FrameWriter}s that logs outbound frames and forwards
 * {@link IOException}s to the {@link TransportExceptionHandler}.
 */
public final class ExceptionHandlingFrameWriter implements FrameWriter {
    /**
     * Logs under the Http2 class name rather than this class's name.
     */
    public static final Logger logger = Logger.getLogger(Http2.class.getName());
    public final FrameWriter frameWriter;
    public final TransportExceptionHandler transportExceptionHandler;
    /**
     * Frame logging is at FINE, so it shows only when that level is enabled for the Http2 logger.
     */
    public final FrameLogger frameLogger = new FrameLogger(Level.FINE, Http2.class);

    public interface TransportExceptionHandler {
        void onException(Throwable throwable);
    }

    public ExceptionHandlingFrameWriter(
            TransportExceptionHandler transportExceptionHandler, FrameWriter frameWriter) {
        // Guava's checkNotNull fails at construction with the parameter name as the message, so a
        // missing collaborator shows up there rather than on the first write.
        this.transportExceptionHandler = Preconditions.checkNotNull(transportExceptionHandler, "transportExceptionHandler");
        this.frameWriter = Preconditions.checkNotNull(frameWriter, "frameWriter");

    }

    /**
     * Only an exception whose class is exactly IOException is logged at FINE. Subclasses such as
     * SocketException, and all other types, get INFO.
     */
    public static Level levelForException(Throwable t) {
        if (t.getClass().equals(IOException.class)) {
            return Level.FINE;
        }
        return Level.INFO;
    }

    @Override
    public void connectionPreface() {
        try {
            frameWriter.connectionPreface();
        } catch (IOException e) {
            // The error is handed off, not rethrown, so the caller carries on as if the write
            // returned.
            transportExceptionHandler.onException(e);
        }
    }

    @Override
    public void ackSettings(Settings peerSettings) {
        frameLogger.logAckSettings(FrameLogger.Direction.OUTBOUND);
        try {
            frameWriter.ackSettings(peerSettings);
        } catch (IOException e) {
            transportExceptionHandler.onException(e);
        }
    }

    @Override
    public void pushPromise(int streamId, int promisedStreamId, List requestHeaders) {
        try {
            frameWriter.pushPromise(streamId, promisedStreamId, requestHeaders);
        } catch (IOException e) {
            transportExceptionHandler.onException(e);
        }
    }

    @Override
    public void rstStream(int streamId, ErrorCode errorCode) {
        frameLogger.logRstStream(FrameLogger.Direction.OUTBOUND, streamId, errorCode);
        try {
            frameWriter.rstStream(streamId, errorCode);
        } catch (IOException e) {
            transportExceptionHandler.onException(e);
        }
    }

    /**
     * This call is passed through unwrapped and declares no IOException to catch.
     */
    @Override
    public int maxDataLength() {
        return frameWriter.maxDataLength();
    }

    @Override
    public void data(final boolean outFinished, final int streamId, final SourceBuffer source,
                     final int byteCount) {
        // Logs the buffer's full size together with the byteCount actually being written.
        frameLogger.logData(FrameLogger.Direction.OUTBOUND, streamId, source.size(),
                byteCount, outFinished);
        try {
            frameWriter.data(outFinished, streamId, source, byteCount);
        } catch (IOException e) {
            transportExceptionHandler.onException(e);
        }
    }

    @Override
    public void flush() {
        try {
            frameWriter.flush();
        } catch (IOException e) {
            transportExceptionHandler.onException(e);
        }
    }

    @Override
    public void settings(Settings settings) {
        frameLogger.logSettings(FrameLogger.Direction.OUTBOUND, settings);
        try {
            frameWriter.settings(settings);
        } catch (IOException e) {
            transportExceptionHandler.onException(e);
        }
    }

    @Override
    public void ping(boolean reply, int payload1, int payload2) {
        // The two ints form one 64-bit payload. For example, payload1 = 1 and payload2 = -1 give
        // 0x00000001FFFFFFFF. Without the 0xFFFFFFFFL masks, the sign extension of payload2 would
        // fill the high half with ones.
        if (reply) {
            frameLogger.logPingAck(FrameLogger.Direction.OUTBOUND,
                    (payload1 & 0xFFFFFFFFL) << 32 | (payload2 & 0xFFFFFFFFL));
        } else {
            frameLogger.logPing(FrameLogger.Direction.OUTBOUND,
                    (payload1 & 0xFFFFFFFFL) << 32 | (payload2 & 0xFFFFFFFFL));
        }
        try {
            frameWriter.ping(reply, payload1, payload2);
        } catch (IOException e) {
            transportExceptionHandler.onException(e);
        }
    }

    @Override
    public void goAway(int lastGoodStreamId, ErrorCode errorCode, byte[] debugData) {
        frameLogger.logGoAway(
                FrameLogger.Direction.OUTBOUND, lastGoodStreamId, errorCode, ByteString.of(debugData));
        try {
            // goAway is flushed at once. If the write throws, the flush is skipped and the handler
            // gets the write's exception.
            frameWriter.goAway(lastGoodStreamId, errorCode, debugData);
            frameWriter.flush();
        } catch (IOException e) {
            transportExceptionHandler.onException(e);
        }
    }

    @Override
    public void windowUpdate(int streamId, long windowSizeIncrement) {
        frameLogger.logWindowUpdate(FrameLogger.Direction.OUTBOUND, streamId, windowSizeIncrement);
        try {
            frameWriter.windowUpdate(streamId, windowSizeIncrement);
        } catch (IOException e) {
            transportExceptionHandler.onException(e);
        }
    }

    @Override
    public void close() {
        try {
            frameWriter.close();
        } catch (IOException e) {
            // Close failures never reach transportExceptionHandler; they are only logged at the
            // level levelForException picks.
            logger.log(levelForException(e), "Failed closing connection", e);
        }
    }

    @Override
    public void synStream(boolean outFinished, boolean inFinished, int streamId,
                          int associatedStreamId, List headerBlock) {
        try {
            frameWriter.synStream(outFinished, inFinished, streamId, associatedStreamId, headerBlock);
        } catch (IOException e) {
            transportExceptionHandler.onException(e);
        }
    }
}

/*
 * Abstract decorator for OutboundStream. Every method calls delegate() and passes its arguments on
 * unchanged. A subclass implements delegate() and can override any single method to change that
 * behaviour. delegate() is called anew on each call, so the target can change between calls.
 */
package app.core;

import com.google.common.base.MoreObjects;

import java.io.InputStream;

public abstract class ForwardingOutboundStream implements OutboundStream {

    /** Returns the stream that every call is forwarded to. */
    public abstract OutboundStream delegate();

    @Override
    public void writeMessage(InputStream message) {
        delegate().writeMessage(message);
    }

    @Override
    public void writeHeaders( HeaderBlock headers) {
        delegate().writeHeaders(headers);
    }

    @Override
    public void close() {
        delegate().close();
    }

    @Override
    public void flush() {
        delegate().flush();
    }

    @Override
    public void writeFrame( OutboundFrame message) {
        delegate().writeFrame(message);
    }

    @Override
    public void setMaxOutboundSize(int maxSize) {
        delegate().setMaxOutboundSize(maxSize);
    }

    @Override
    public void setMaxInboundSize(int maxSize) {
        delegate().setMaxInboundSize(maxSize);
    }

    @Override
    public void request(int numMessages) {
        delegate().request(numMessages);
    }

    /**
     * Readiness is read from the delegate on each call, never stored here.
     */
    @Override
    public boolean isReady() {
        return delegate().isReady();
    }

    @Override
    public void setMetadata( StreamMetadata headers) {
        delegate().setMetadata(headers);
    }

    @Override
    public void setDecompressor( StreamDecompressor decompressor) {
        delegate().setDecompressor(decompressor);
    }

    @Override
    public void setAutoFlush(boolean autoFlush) {
        delegate().setAutoFlush(autoFlush);
    }

    @Override
    public void setAuthority( String authority) {
        delegate().setAuthority(authority);
    }

    @Override
    public void flushStream() {
        delegate().flushStream();
    }

    @Override
    public void setCallback( StreamCallback callback) {
        delegate().setCallback(callback);
    }

    @Override
    public void setEncoding( StreamEncoding encoding) {
        delegate().setEncoding(encoding);
    }

    /**
     * Prints through Guava's toStringHelper, for example ClassName{delegate=...}, and calls
     * delegate() once more to do so.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("delegate", delegate()).toString();
    }
}

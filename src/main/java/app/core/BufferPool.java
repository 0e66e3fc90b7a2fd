/*
 * Shared singleton that hands out byte arrays, always requesting 8196 bytes through the inherited
 * acquireBytes.
 */
package app.core;

public final class BufferPool extends AbstractBufferPool {

    public static final BufferPool INSTANCE = new BufferPool();

    public final byte[] acquireBuffer() {
        return super.acquireBytes(8196);
    }
}

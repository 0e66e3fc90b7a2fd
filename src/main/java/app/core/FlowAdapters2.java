/*
 * Wraps a fixed coil Size in a RealSizeResolver for that size.
 */
package app.core;

public abstract class FlowAdapters2 {
    public static final coil3.size.SizeResolver toFlow(coil3.size.Size imageSize) {
        return new coil3.size.RealSizeResolver(imageSize);
    }
}

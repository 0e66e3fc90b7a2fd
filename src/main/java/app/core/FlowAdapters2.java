package app.core;

public abstract class FlowAdapters2 {
    public static final CacheKey toFlow(ImageSize imageSize) {
        // Wraps the size in a new ChannelFlow on every call.
        return new ChannelFlow(imageSize);
    }
}

package app.core;

import android.content.res.AssetFileDescriptor;

/**
 * Pairs an asset descriptor with its source. This class does not open or close the descriptor.
 */
public final class AssetFileDescriptorHolder extends ImageDecoderRequest.ImageMetadata {
    public final AssetFileDescriptor descriptor;
    public final Url2 source;

    public AssetFileDescriptorHolder(Url2 source, AssetFileDescriptor descriptor) {
        super();
        this.source = source;
        this.descriptor = descriptor;
    }

    public final AssetFileDescriptor getDescriptor() {
        return this.descriptor;
    }
}

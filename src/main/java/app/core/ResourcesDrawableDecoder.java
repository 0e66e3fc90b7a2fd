package app.core;

import android.content.res.Resources;

import java.io.IOException;

/**
 * Whether a source is handled, and how it is decoded, is left to the wrapped decoder. Only the
 * result is wrapped together with the resources.
 */
public class ResourcesDrawableDecoder implements Decoder {
    public final Resources resources;
    public final Decoder decoder;

    public ResourcesDrawableDecoder(Resources resources, Decoder decoder) {
        // Missing arguments are rejected here, at construction, rather than later during the first
        // decode.
        this.resources = (Resources) Checks.checkNotNull(resources);
        this.decoder = (Decoder) Checks.checkNotNull(decoder);
    }

    @Override
    public boolean handles(Object source, DecodeOptions options) throws IOException {
        return this.decoder.handles(source, options);
    }

    @Override
    public DecodedResource decode(Object source, int width, int height, DecodeOptions options) throws IOException {
        DecodedResource bitmapResource = this.decoder.decode(source, width, height, options);
        return BitmapDrawableWrapper.wrapOrNull(this.resources, bitmapResource);
    }
}

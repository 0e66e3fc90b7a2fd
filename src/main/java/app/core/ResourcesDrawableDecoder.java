/*
 * Glide ResourceDecoder that wraps another decoder. It passes handles() and decode() through to
 * the wrapped decoder, then hands the decoded result, together with the Android Resources, to
 * BitmapDrawableResource.wrapOrNull.
 */
package app.core;

import android.content.res.Resources;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import java.io.IOException;

public class ResourcesDrawableDecoder implements ResourceDecoder {
    public final Resources resources;
    public final ResourceDecoder decoder;

    public ResourcesDrawableDecoder(Resources resources, ResourceDecoder decoder) {
        // Both arguments pass Checks.checkNotNull before they are stored.
        this.resources = (Resources) Checks.checkNotNull(resources);
        this.decoder = (ResourceDecoder) Checks.checkNotNull(decoder);
    }

    @Override
    public boolean handles(Object source, Options options) throws IOException {
        return this.decoder.handles(source, options);
    }

    @Override
    public Resource decode(Object source, int width, int height, Options options) throws IOException {
        Resource bitmapResource = this.decoder.decode(source, width, height, options);
        // The inner result is not checked here; wrapOrNull's return value is returned as it is.
        return BitmapDrawableResource.wrapOrNull(this.resources, bitmapResource);
    }
}

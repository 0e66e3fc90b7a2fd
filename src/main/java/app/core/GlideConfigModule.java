/*
 * Glide registrar base: applyOptions leaves the builder unchanged, and manifest parsing stays
 * enabled.
 */
package app.core;

import android.content.Context;

public abstract class GlideConfigModule extends GlideRegistrar {
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
    }

    public boolean isManifestParsingEnabled() {
        return true;
    }
}

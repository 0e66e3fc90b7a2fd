/*
 * Pairs an AssetFileDescriptor with a coil Uri as ImageSource metadata. Only the descriptor has a
 * getter, while source stays a public field.
 */
package app.core;

import android.content.res.AssetFileDescriptor;
import coil3.Uri;
import coil3.decode.ImageSource;

public final class AssetFileDescriptorHolder extends ImageSource.Metadata {
    public final AssetFileDescriptor descriptor;
    public final Uri source;

    public AssetFileDescriptorHolder(Uri source, AssetFileDescriptor descriptor) {
        super();
        this.source = source;
        this.descriptor = descriptor;
    }

    public final AssetFileDescriptor getDescriptor() {
        return this.descriptor;
    }
}

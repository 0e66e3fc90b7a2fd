/*
 * Converts between this package's RenderableImage types and Android drawables. toRenderableObject
 * unwraps a DrawableImage, turns a BitmapImage into a BitmapDrawable bound to the given Resources,
 * and wraps any other image in a DrawableWrapper. getImageSource goes the other way: a
 * BitmapDrawable becomes a BitmapImage through the defaulting wrapBitmap overload, and any other
 * Drawable becomes a DrawableImage with false.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public abstract class DrawableUtils {
    public static final Drawable toRenderableObject(RenderableImage image, Resources resources) {
        // The DrawableImage check comes first, so an image of that type returns its stored
        // Drawable instead of a new object.
        if (image instanceof DrawableImage) {
            return ((DrawableImage) image).getDrawable();
        }
        if (image instanceof BitmapImage) {
            return new BitmapDrawable(resources, ((BitmapImage) image).getBitmap());
        }
        return new DrawableWrapper(image);
    }

    public static final BitmapImage wrapBitmap(Bitmap bitmap, boolean z) {
        return new BitmapImage(bitmap, z);
    }

    // Bit 0 of the mask selects the default value for z.
    public static BitmapImage wrapBitmap$default(Bitmap bitmap, boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            z = true;
        }
        return wrapBitmap(bitmap, z);
    }

    public static final RenderableImage getImageSource(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // Mask 1 has bit 0 set, so the false passed here is replaced by true; the BitmapImage
            // is built with z equal to true.
            return wrapBitmap$default(((BitmapDrawable) drawable).getBitmap(), false, 1, null);
        }
        return new DrawableImage(drawable, false);
    }

}

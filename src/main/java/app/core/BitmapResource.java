/*
 * Wraps a Bitmap together with the BitmapPool it goes back to, implementing Glide's Resource so
 * the engine can read it, size it, prepare it for drawing and hand it back to the pool when
 * released.
 */
package app.core;

import android.graphics.Bitmap;
import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Preconditions;

public class BitmapResource implements Resource, Initializable {
    public final Bitmap bitmap;
    public final BitmapPool bitmapPool;

    /**
     * Returns null for a null bitmap instead of throwing, so a possibly absent bitmap can be
     * passed straight through; a null pool still fails in the constructor.
     */
    public static BitmapResource obtain(Bitmap bitmap, BitmapPool bitmapPool) {
        if (bitmap == null) {
            return null;
        } else {
            return new BitmapResource(bitmap, bitmapPool);
        }
    }

    public BitmapResource(Bitmap bitmap, BitmapPool bitmapPool) {
        // Both arguments are required: Preconditions.checkNotNull throws NullPointerException with
        // the given message on null.
        this.bitmap = (Bitmap) Preconditions.checkNotNull(bitmap, "Bitmap must not be null");
        this.bitmapPool = (BitmapPool) Preconditions.checkNotNull(bitmapPool, "BitmapPool must not be null");
    }

    @Override
    public Bitmap get() {
        return bitmap;
    }

    @Override
    public int getSize() {
        return BitmapUtils.getByteSize(bitmap);
    }

    @Override
    public void initialize() {
        bitmap.prepareToDraw();
    }

    @Override
    public void recycle() {
        // Hands the bitmap back to the pool for reuse; this wrapper still holds the same reference
        // afterwards.
        bitmapPool.put(bitmap);
    }

    @Override
    public Class getResourceClass() {
        return Bitmap.class;
    }
}

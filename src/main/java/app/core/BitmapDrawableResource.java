/*
 * Adapts a Glide bitmap resource into a BitmapDrawable resource. Each get call wraps the bitmap
 * from the inner resource in a BitmapDrawable built with the stored Resources. Size, recycling and
 * initialization are forwarded to the inner resource, so the wrapper holds no pixel memory of its
 * own. wrapOrNull lets a null resource pass through without building a wrapper.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

public final class BitmapDrawableResource
implements Resource,
Initializable {
    public final Resource bitmapResource;
    public final Resources resources;

    public BitmapDrawableResource(Resources resources, Resource resource) {
        this.resources = (Resources) Checks.requireNonNull(resources);
        this.bitmapResource = (Resource) Checks.requireNonNull(resource);
    }

    public static Resource wrapOrNull(Resources resources, Resource resource) {
        if (resource == null) return null;
        return new BitmapDrawableResource(resources, resource);
    }

    @Override
    public BitmapDrawable get() {
        // A new drawable is built on every call, but all of them share the one bitmap from the
        // inner resource, so recycling that resource affects every drawable handed out.
        return new BitmapDrawable(this.resources, (Bitmap)this.bitmapResource.get());
    }

    @Override
    public Class getResourceClass() {
        return BitmapDrawable.class;
    }

    @Override
    public int getSize() {
        return this.bitmapResource.getSize();
    }

    @Override
    public void initialize() {
        // Initialization is forwarded only when the inner resource is itself Initializable;
        // otherwise this method does nothing.
        Object object = this.bitmapResource;
        if (!(object instanceof Initializable)) return;
        ((Initializable)object).initialize();
    }

    @Override
    public void recycle() {
        this.bitmapResource.recycle();
    }
}

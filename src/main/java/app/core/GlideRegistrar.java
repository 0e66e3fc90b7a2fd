/*
 * Abstract base whose registerComponents hook does nothing until a subclass overrides it.
 */
package app.core;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

abstract public class GlideRegistrar {
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}

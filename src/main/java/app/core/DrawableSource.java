/*
 * Extends ResourceSource with a single getter that returns an Android Drawable.
 */
package app.core;

import android.graphics.drawable.Drawable;

public interface DrawableSource extends ResourceSource {
    Drawable getDrawable();
}

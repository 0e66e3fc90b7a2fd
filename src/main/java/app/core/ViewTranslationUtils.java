/*
 * Casts any object to ViewTranslationCallback. An object of another type throws ClassCastException
 * right at this call.
 */
package app.core;

import android.view.translation.ViewTranslationCallback;

public abstract class ViewTranslationUtils {

    public static final ViewTranslationCallback toViewTranslationCallback(final Object value) {
        return (ViewTranslationCallback) value;
    }

}

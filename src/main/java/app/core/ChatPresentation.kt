package app.core

import android.graphics.drawable.Drawable

/**
 * Each subclass supplies both the image request and the drawable icon.
 */
internal abstract class ChatPresentation {

    abstract val renderer: ImageRequest

    abstract val icon: Drawable
}

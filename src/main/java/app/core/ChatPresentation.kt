/*
 * Abstract chat display contract that supplies a Coil image request and an optional icon.
 */
package app.core

import android.graphics.drawable.Drawable
import coil.request.ImageRequest

abstract class ChatPresentation {

    abstract val renderer: ImageRequest

    abstract val icon: Drawable?
}

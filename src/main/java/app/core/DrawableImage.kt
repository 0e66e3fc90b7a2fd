/*
 * Wraps an Android Drawable as a coil3 Image, taking width, height and drawing from the drawable
 * on each read.
 */
package app.core

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import coil3.Image as RenderableImage

data class DrawableImage(
    val drawable: Drawable,
    override val shareable: Boolean,
) : RenderableImage {
    override val height: Int
        get() = drawable.height

    /**
     * Estimates four bytes per pixel, e.g. 10×20 gives 800; a negative product such as -1×20 is
     * clamped to 0.
     */
    override val size: Long
        get() = (4L * drawable.width * drawable.height).coerceAtLeast(0L)

    override val width: Int
        get() = drawable.width

    override fun draw(canvas: Canvas) {
        drawable.draw(canvas)
    }
}

/*
 * Wraps an Android Bitmap as an ImageResource: size, width and height read straight from the
 * bitmap, and drawing copies it unscaled to the canvas origin.
 */
package app.core

import android.graphics.Bitmap
import android.graphics.Canvas

data class BitmapImage(
    val bitmap: Bitmap,
    val shareable: Boolean,
) : ImageResource {

    override val size: Long
        get() = bitmap.allocationSize

    override val width: Int
        get() = bitmap.width

    override val height: Int
        get() = bitmap.height

    /**
     * Opacity comes from the bitmap's alpha, not from the shareable flag.
     */
    override val isOpaque: Boolean
        get() = !bitmap.hasAlpha()

    override fun draw(canvas: Canvas) {
        // The null Paint draws with default settings.
        canvas.drawBitmap(
            bitmap,
            0f,
            0f,
            null,
        )
    }
}

/*
 * Value holder for a drawable with its tint flag and Coil DataSource, compared by all three
 * fields.
 */
package app.core

import android.graphics.drawable.Drawable
import coil.decode.DataSource

class DrawableItem(
    val drawable: Drawable,
    val tinted: Boolean,
    val style: DataSource,
) : PlainBase() {
    override fun equals(other: Any?): Boolean {
        return this === other || (other is DrawableItem
                && this.drawable == other.drawable
                && this.tinted == other.tinted
                && this.style == other.style)
    }

    /**
     * Folds the three fields with multiplier 31, so items equal under equals hash alike.
     */
    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + tinted.hashCode()
        result = 31 * result + style.hashCode()
        return result
    }
}

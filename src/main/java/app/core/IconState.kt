/*
 * Pairs a drawable with a visibility flag and compares instances by value.
 */
package app.core

import android.graphics.drawable.Drawable

class IconState(val drawable: Drawable, val visible: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IconState) return false
        // Checks the same two fields that hashCode combines, so equal instances hash alike.
        return drawable == other.drawable && visible == other.visible
    }

    override fun hashCode(): Int = drawable.hashCode() * 31 + visible.hashCode()
}

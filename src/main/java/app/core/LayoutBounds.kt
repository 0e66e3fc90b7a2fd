/*
 * Computes a layout node's window-space rectangle from its window position and size.
 */
package app.core

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow

fun LayoutCoordinates.getBoundsInWindow(): Rect = try {
    val offset = positionInWindow()
    Rect(
        left = offset.x,
        top = offset.y,
        right = offset.x + size.width,
        bottom = offset.y + size.height,
    )
} catch (e: IllegalStateException) {
    // An IllegalStateException from positionInWindow yields an empty rectangle at the origin.
    Rect.Zero
}

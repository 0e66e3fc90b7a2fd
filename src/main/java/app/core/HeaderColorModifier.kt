/*
 * Derives the header's scroll-linked look from its position. The distance below the status bar
 * becomes a 0 to 1 fraction of headerHeight. That fraction picks a status bar colour between two
 * theme colours, and the colour in turn picks the icon tint and the light or dark status bar
 * icons. Results leave only through the constructor callbacks, and the modifier itself is returned
 * unchanged. applyHeaderColor must run in composition because it reads LocalContext and LocalView.
 */
package app.core

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowInsetsControllerCompat

class HeaderColorModifier(
    private val coordinates: LayoutCoordinates,
    private val statusBarHeight: Float,
    private val headerHeight: Float,
    private val onOffset: (Float) -> Unit,
    private val onColor: (Color) -> Unit,
    private val onIconFilter: (ColorFilter) -> Unit,
    private val onShape: (Shape) -> Unit
) {
    @Composable
    fun Modifier.applyHeaderColor(): Modifier {
        val offset = coordinates.positionInRoot().y.minus(statusBarHeight)
        // When headerHeight is -1, or the header now sits further down than headerHeight, the
        // current offset is reported through onOffset.
        if (headerHeight == -1f || headerHeight < offset) {
            onOffset(offset)
        }
        // This equals offset / headerHeight: offset 60 with headerHeight 240 gives 0.25, a quarter
        // of the way from statusBarStart to statusBarEnd, while offset -30 gives a negative ratio
        // that is clamped to 0.
        val ratio = offset * 100f / headerHeight / 100f

        val fraction = when {
            ratio < 0.0f -> 0.0f
            ratio > 1.0f -> 1.0f
            else -> ratio
        }
        val colors = AppTheme.colors
        val color = lerp(
            start = colors.statusBarStart,
            stop = colors.statusBarEnd,
            fraction = fraction
        )
        val window = LocalContext.current.findActivity().window
        val view = LocalView.current

        onColor(color)
        // A colour brighter than 0.5 luminance counts as a light bar, so it gets dark status bar
        // icons and the theme icon tint; darker colours get light icons and the default back icon
        // filter.
        if (color.luminance() > 0.5f) {
            onIconFilter(ColorFilter.tint(colors.iconTint))
            val controller = WindowInsetsControllerCompat(window, view)
            controller.isAppearanceLightStatusBars = true
        } else {
            onIconFilter(getDefaultBackIconColorFilter())
            val controller = WindowInsetsControllerCompat(window, view)
            controller.isAppearanceLightStatusBars = false
        }

        val top = coordinates.positionInRoot().y.minus(statusBarHeight)
        // Corners are square once the header reaches the status bar and 12dp rounded at the top
        // while it sits below.
        if (top <= 0f) {
            onShape(RoundedCornerShape(0f))
        } else {
            onShape(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
        }
        return this
    }
}

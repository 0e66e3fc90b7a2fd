/*
 * Helpers for Compose images loaded with Coil: they clamp sizes to layout constraints, round sizes
 * to whole pixels, build requests and map ContentScale to Coil's Scale.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import coil.request.ImageRequest
import coil.size.Scale
import kotlin.math.roundToInt

internal val zeroConstraints: Constraints = Constraints.fixed(0, 0)

internal fun Constraints.coerceWidth(width: Float): Float {
    // With minWidth 0 and maxWidth 300, a width of 450f becomes 300f.
    return width.coerceIn(minWidth.toFloat(), maxWidth.toFloat())
}

internal fun Constraints.coerceHeight(height: Float): Float {
    return height.coerceIn(minHeight.toFloat(), maxHeight.toFloat())
}

internal fun Size.roundToIntSize(): IntSize {
    return IntSize(width.roundToInt(), height.roundToInt())
}

@Composable
internal fun requestOf(model: Any?): ImageRequest {
    // A ready ImageRequest passes through unchanged, and any other model is wrapped using the
    // composition's context.
    return if (model is ImageRequest) {
        model
    } else {
        ImageRequest.Builder(LocalContext.current).data(model).build()
    }
}

internal val ContentScale.scale: Scale
    get() = if (this == ContentScale.Fit || this == ContentScale.Inside) Scale.FIT else Scale.FILL

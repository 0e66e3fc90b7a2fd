/*
 * Builds a shimmer Effect from a theme and keeps it across recompositions. Its animation runs in a
 * coroutine bound to that instance.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity

@Composable
fun rememberShimmerEffect(theme: ShimmerBrush): Effect {

    val blurRadiusPx = LocalDensity.current.run { theme.blurRadius.toPx() }
    // Keyed only on theme, so a density change that alters blurRadiusPx does not rebuild the
    // effect.
    val effect = remember(theme) {
        Effect(
            theme.baseColor,
            theme.highlightColor,
            theme.intensity,
            theme.angle,
            theme.duration,
            blurRadiusPx,
        )
    }
    // Keyed on the effect, so a new theme cancels the old animation and starts the new one.
    LaunchedEffect(effect) {
        effect.animate()
    }
    return effect
}

/*
 * Builds the shimmer effect: the spec copies the default brush with an endlessly restarting linear
 * tween, and the modifier remembers a brush from that spec and applies it. Each cycle waits 200 ms
 * before the sweep, so the default 800 ms modifier repeats every 1000 ms.
 */
package app.core

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun shimmerSpec(durationMillis: Int): ShimmerBrush {
    return infiniteShimmerSpec(durationMillis)
}

fun infiniteShimmerSpec(durationMillis: Int) = ShimmerColors.defaultBrush().copy(
    animationSpec = infiniteRepeatable(
        animation = tween(
            durationMillis = durationMillis,
            easing = LinearEasing,
            delayMillis = 200
        ),
        repeatMode = RepeatMode.Restart
    )
)

internal fun Modifier.shimmer(durationMillis: Int = 800): Modifier = composed {
    ModifierUtils.applyShimmer(
        modifier = this,
        brush = ShimmerBrushFactory.rememberBrush(
            background = ShimmerTheme.Default,
            shimmerData = shimmerSpec(durationMillis = durationMillis),
        )
    )
}

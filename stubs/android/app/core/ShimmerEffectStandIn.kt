// Stand-in: the shimmer library's effect (not served) that the copies ShimmerEffect.kt and ThemeEffectHolder.kt name, fed by the app's ShimmerBrush.
package app.core

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A shimmer in motion: its colours and geometry, and the sweep's progress from 0 to 1. */
class Effect(
    val baseColor: Color,
    val highlightColor: Color,
    val intensity: Float,
    val angle: Float,
    val durationMillis: Int,
    val blurRadiusPx: Float,
) {
    val progress = Animatable(0f)

    /** Sweeps from 0 to 1 every [durationMillis], until the caller's coroutine is cancelled. */
    suspend fun animate() {
        progress.snapTo(0f)
        progress.animateTo(
            targetValue = 1f,
            animationSpec = infiniteRepeatable(tween(durationMillis, easing = LinearEasing), RepeatMode.Restart),
        )
    }
}

/** One sweep of the brush, its delay included, in milliseconds. */
internal val ShimmerBrush.duration: Int
    get() = animationSpec.animation.vectorize(Float.VectorConverter).let { it.delayMillis + it.durationMillis }

/** The app's brush draws its band without blur. */
internal val ShimmerBrush.blurRadius: Dp
    get() = 0.dp

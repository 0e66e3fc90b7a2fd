package app.core

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import kotlin.math.cos
import kotlin.math.sin

/*
 * The shimmer of the skeleton screens (Modifier.shimmer in ShimmerKt.kt): a light band that
 * sweeps across the element, drawn over its own pixels.
 */

/**
 * How a shimmer looks and moves: [animationSpec] runs the sweep from 0 to 1, the band of
 * [highlightColor] is [intensity] of the element's size wide, fades into [baseColor] and crosses
 * the element at [angle] degrees.
 */
@Immutable
data class ShimmerBrush(
    val animationSpec: InfiniteRepeatableSpec<Float>,
    val baseColor: Color,
    val highlightColor: Color,
    val intensity: Float,
    val angle: Float,
)

/** The default shimmer: a white band over the skeleton grey, 800 ms per sweep. */
object ShimmerColors {
    fun defaultBrush(): ShimmerBrush = ShimmerBrush(
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 800, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        baseColor = LightColors.shimmer.copy(alpha = 0f),
        highlightColor = LightColors.background.copy(alpha = 0.6f),
        intensity = 0.5f,
        angle = 20f,
    )
}

/** How the band is blended with the element: by default it lights only the element's pixels. */
class ShimmerTheme(val blendMode: BlendMode) {
    companion object {
        val Default = ShimmerTheme(BlendMode.SrcAtop)
    }
}

/**
 * A shimmer in motion: its blending and the first commit's [ThemeEffectHolder], whose [Effect]
 * (from rememberShimmerEffect) holds the look and the sweep's current position.
 */
class ShimmerSweep(
    val theme: ShimmerTheme,
    val holder: ThemeEffectHolder,
) {
    /** Draws the band at the current position over what the scope has drawn. */
    fun draw(scope: ContentDrawScope) = with(scope) {
        val effect = holder.effect
        val radians = Math.toRadians(effect.angle.toDouble())
        val dx = cos(radians).toFloat()
        val dy = sin(radians).toFloat()
        val length = size.width * dx + size.height * dy
        val band = length * effect.intensity
        // The band starts fully before the element and ends fully past it.
        val travel = -band + (length + band) * effect.progress.value
        val start = Offset(dx * travel, dy * travel)
        val end = Offset(dx * (travel + band), dy * (travel + band))
        drawRect(
            brush = Brush.linearGradient(
                colors = listOf(effect.baseColor, effect.highlightColor, effect.baseColor),
                start = start,
                end = end,
            ),
            blendMode = theme.blendMode,
        )
    }
}

object ShimmerBrushFactory {
    /** Starts the sweep of [shimmerData] and keeps it running while in the composition. */
    @Composable
    fun rememberBrush(background: ShimmerTheme, shimmerData: ShimmerBrush): ShimmerSweep =
        ShimmerSweep(background, ThemeEffectHolder(shimmerData, rememberShimmerEffect(shimmerData), null))
}

object ModifierUtils {
    /** Draws [brush] over the content of [modifier]'s element. */
    fun applyShimmer(modifier: Modifier, brush: ShimmerSweep): Modifier =
        modifier.drawWithContent {
            drawContent()
            brush.draw(this)
        }
}

/*
 * Drives a collapsing toolbar's height offset with Compose animations: runFling decays a fling
 * into the offset and returns the velocity left over, animateToBounds springs a partly collapsed
 * toolbar fully open or shut, and the composable builds a behavior from remembered toolbar state
 * and a spline decay.
 */
package app.core

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animateDecay
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.spring
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Velocity
import kotlin.math.abs

suspend fun CollapsingToolbarState.animateToBounds() {
    // Runs only while partly collapsed, with the offset strictly between 0 and the negative limit.
    if (heightOffset < 0.0f && heightOffset > heightOffsetLimit) {
        // Goes to the closer end: under half collapsed opens to 0, otherwise collapses to the
        // limit.
        AnimationState(initialValue = heightOffset).animateTo(
            if (collapsedFraction < 0.5f) 0.0f else heightOffsetLimit,
            animationSpec = spring(stiffness = 400.0f)
        ) {
            this@animateToBounds.heightOffset = value
        }
    }
}

suspend fun CollapsingToolbarState.runFling(initialVelocity: Float, spec: DecayAnimationSpec<Float>?): Velocity {
    var velocityLeft = initialVelocity
    // With no spec, or a speed of 1 or less, no animation runs and the input velocity is returned
    // unchanged.
    if (spec != null && abs(initialVelocity) > 1.0f) {
        var lastValue = 0.0f
        AnimationState(initialValue = 0.0f, initialVelocity = initialVelocity).animateDecay(spec) {
            // The value is cumulative from 0, so this frame's step is its difference from the last
            // value.
            val delta = value - lastValue
            val previousOffset = this@runFling.heightOffset
            this@runFling.heightOffset = previousOffset + delta
            val consumed = abs(previousOffset - this@runFling.heightOffset)
            lastValue = value
            velocityLeft = velocity
            // Stop once the toolbar can no longer take up the fling's movement.
            if (abs(delta - consumed) > 0.5f) {
                cancelAnimation()
            }
        }
    }

    return Velocity(0.0f, velocityLeft)
}

@Composable
fun rememberToolbarScrollBehavior(
    minOffset: Float = -3.4028235E38f,
    initialOffset: Float = 0.0f,
    initialVelocity: Float = 0.0f
): CollapsingScrollBehavior {
    return CollapsingScrollBehavior(
        rememberCollapsingToolbarState(minOffset, initialOffset, initialVelocity),
        rememberSplineBasedDecay<Float>()
    )
}

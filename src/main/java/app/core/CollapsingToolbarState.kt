package app.core

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.unit.Velocity

/** A collapsing toolbar's state: its offset (0 expanded, [heightOffsetLimit] collapsed). */
typealias CollapsingToolbarState = OffsetState

/** The scroll behaviour of a collapsing toolbar: its state and the nested scroll that moves it. */
typealias CollapsingScrollBehavior = NestedScrollState

var OffsetState.heightOffset: Float
    get() = offset
    set(value) {
        offset = value
    }

var OffsetState.heightOffsetLimit: Float
    get() = minOffset
    set(value) {
        minOffset = value
    }

val OffsetState.collapsedFraction: Float
    get() = fraction

val NestedScrollState.nestedScrollConnection
    get() = connection

/** Flings the toolbar by [velocity]; returns the velocity the toolbar did not take up. */
suspend fun OffsetState.fling(velocity: Float, flingSpec: DecayAnimationSpec<Float>?): Velocity =
    runFling(velocity, flingSpec)

/** A partly collapsed toolbar snaps to the nearer bound. */
suspend fun OffsetState.settle() = animateToBounds()

/** The state survives recreation through [OffsetState.saver]. */
@Composable
fun rememberCollapsingToolbarState(
    minOffset: Float,
    initialOffset: Float,
    initialVelocity: Float
): CollapsingToolbarState = rememberSaveable(saver = OffsetState.saver) {
    OffsetState(minOffset, initialOffset, initialVelocity)
}

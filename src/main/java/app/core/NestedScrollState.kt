/*
 * Links a nested scroll chain to a shared OffsetState so that a sheet-like offset moves before or
 * after inner scrollable content. Pre-scroll takes upward (negative y) deltas into the offset
 * first, and post-scroll feeds it downward leftovers or negative consumed deltas. Each post-scroll
 * also adds the consumed y to the state's velocity. After a fling, the state is flung and settled
 * only while its fraction lies strictly between the threshold and 1.
 */
package app.core

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

class NestedScrollState(
    val state: OffsetState,
    val flingSpec: DecayAnimationSpec<Float>?,
) {
    val connection = object : NestedScrollConnection {
        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource,
        ): Offset {
            state.velocity += consumed.y

            // The amount returned is the change the state actually recorded, not the requested
            // delta.
            return if (available.y < 0f || consumed.y < 0f) {
                // If we're dragging down or the scrollable content says we're in a bouncing
                // state, we can move
                val oldY = state.offset
                state.offset += consumed.y
                Offset(0f, state.offset - oldY)
            } else {
                if (consumed.y == 0f && available.y > 0f) {
                    // Reset the total content offset to zero when scrolling all the way up. This
                    // will eliminate some float precision inaccuracies.
                    state.velocity = 0f
                }

                // For example, available.y = 30 with an offset that can move freely reports
                // Offset(0, 30) as consumed here.
                if (available.y > 0) {
                    val oldY = state.offset
                    state.offset += available.y
                    Offset(0f, state.offset - oldY)
                } else {
                    Offset.Zero
                }
            }
        }

        override fun onPreScroll(
            available: Offset,
            source: NestedScrollSource,
        ): Offset{
            // Downward pre-scroll deltas are left entirely to the child and to post-scroll.
            return if (available.y > 0) {
                // Prevent a LazyColumn in the background from scrolling
                Offset.Zero
            } else {
                val oldOffset = state.offset
                state.offset += available.y
                if (oldOffset == state.offset) {
                    // We're not consuming the event
                    Offset.Zero
                } else {
                    // Claims the whole vertical delta and no horizontal part, even if the state
                    // moved by less.
                    available.copy(x = 0f)
                }
            }
        }

        override suspend fun onPostFling(
            consumed: Velocity,
            available: Velocity,
        ): Velocity {
            // The default implementation consumes no velocity, so this is normally zero.
            val superConsumed = super.onPostFling(consumed, available)
            // For example, a fraction of 0.5 flings with the leftover y velocity and then settles,
            // while 0.005 or 1.0 skip the fling.
            return if (state.fraction > DETENTION_DEFAULT && state.fraction < 1.toFloat()) {
                (superConsumed + state.fling(velocity = available.y, flingSpec = flingSpec))
                    .also { state.settle() }
            } else {
                superConsumed
            }
        }
    }

    companion object {
        /**
         * This is the lower fraction bound, exclusive, below which a post-fling does not settle
         * the state.
         */
        const val DETENTION_DEFAULT = .01f

    }
}

/*
 * Keeps an offset, its lower bound and a velocity in Compose float states so composition sees
 * changes; the offset setter clamps between the bound and zero, and the companion saves the three
 * values as a list for restoring.
 */
package app.core

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

class OffsetState(minOffset: Float, offset: Float, velocity: Float) {

    private val minOffsetState = mutableFloatStateOf(minOffset)
    var minOffset: Float
        get() = minOffsetState.floatValue
        set(value) {
            minOffsetState.floatValue = value
        }

    private val offsetState = mutableFloatStateOf(offset)
    var offset: Float
        get() = offsetState.floatValue
        set(value) {
            // Clamps against the current minOffset, e.g. setting -150 with minOffset -100 stores
            // -100.
            offsetState.floatValue = value.coerceIn(minimumValue = minOffset, maximumValue = 0f)
        }

    private val velocityState = mutableFloatStateOf(velocity)
    var velocity: Float
        get() = velocityState.floatValue
        set(value) {
            velocityState.floatValue = value
        }

    /**
     * Guards division by zero; offset -25 over minOffset -100 gives 0.25.
     */
    val fraction: Float
        get() = if (minOffset == 0f) 0f else offset / minOffset

    companion object {

        val saver: Saver<OffsetState, Any> =
            listSaver<OffsetState, Any>(
                save = { saveState(it) },
                restore = { restoreState(it) }
            )

        fun saveState(state: OffsetState) =
            listOf(state.minOffset, state.offset, state.velocity)

        /**
         * Reads the order saveState writes.
         */
        fun restoreState(list: List<Any?>): OffsetState =
            OffsetState(
                minOffset = list[0] as Float,
                offset = list[1] as Float,
                velocity = list[2] as Float,
            )

        /**
         * With this bound, the offset setter in effect clamps only above zero.
         */
        val unset = OffsetState(
            minOffset = -Float.MAX_VALUE,
            offset = 0f,
            velocity = 0f
        )

    }

}

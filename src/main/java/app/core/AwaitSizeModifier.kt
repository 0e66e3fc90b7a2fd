package app.core

import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import coil.size.Size
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Layout modifier, that suspends coroutine until non-zero size constraints are assigned.
 */
internal class AwaitSizeModifier : SizeProvider, LayoutModifier {

    var constraints: Constraints = ZeroConstraints
        set(value) {
            field = value
            // Zero constraints never wake a waiter. The first non-zero assignment resumes it and
            // clears the slot.
            if (!value.isZero) {
                pendingContinuation?.resume(Unit)
                pendingContinuation = null
            }
        }

    private var pendingContinuation: Continuation<Unit>? = null

    /**
     * Waits until non-zero size constraints are received during a layout pass.
     *
     * @return size of the constraints
     */
    override suspend fun awaitSize(): Size {
        if (!constraints.isZero) {
            return constraints.toSize()
        }

        // An earlier waiter is replaced by this one and resumed once this one resumes.
        val previousContinuation = pendingContinuation
        // There is no timeout: if measure never runs with non-zero constraints, this stays
        // suspended.
        suspendCoroutine { pendingContinuation = it }
        previousContinuation?.resume(Unit)

        // This reads the latest constraints, which may be newer than the ones that resumed it.
        return constraints.toSize()
    }

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        // Constraints are stored before the child is measured, so a suspended awaitSize resumes
        // during this pass.
        this@AwaitSizeModifier.constraints = constraints

        val placeable = measurable.measure(constraints)

        return layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }
}

/*
 * Compose layout modifier that stores the constraints of each measure pass and lets suspending
 * callers wait for them as image bounds.
 */
package app.core

import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapNotNull

// Publishes the constraints of the latest measure pass to suspending callers
class ConstraintsModifier : SizeRefreshable<coil3.size.Size>, LayoutModifier {
    /**
     * Starts at zero constraints; refresh skips every value that toBoundsOrNull turns into null,
     * so it waits for a later measure pass.
     */
    private val constraintsState = MutableStateFlow(ImageUtils.zeroConstraints)
    override suspend fun refresh() =
        constraintsState
            .mapNotNull { it.toBoundsOrNull() }
            .v()

    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        // Stored before measuring the child, so waiting callers see each pass's constraints.
        constraintsState.value = constraints
        val placeable = measurable.measure(constraints)
        return layout(placeable.width, placeable.height) {
            // The node takes the child's size and places it at the origin.
            placeable.place(0, 0)
        }
    }
}

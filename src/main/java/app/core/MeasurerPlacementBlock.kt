/*
 * Placement lambda that hands layout to a ConstraintLayout measurer. The file-level suppression
 * lets it reference library members outside their usual visibility.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.core.widgets.ConstraintWidget

internal class MeasurerPlacementBlock(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val constraints: Map<Any, ConstraintWidget>
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        // Positions each measurable using the measurer's solved widget constraints, which are
        // keyed by layout id.
        measurer.performLayout(scope, measurables, constraints)
    }
}

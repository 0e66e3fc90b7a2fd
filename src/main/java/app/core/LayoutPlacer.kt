/*
 * Placement step for a constraint layout. When invoked inside a placement scope, it has the
 * measurer lay out the given measurables using the placeables recorded for them in the map.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.core

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class LayoutPlacer(
    private val measurer: Measurer2,
    private val list: List<Measurable>,
    private val map: MutableMap<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        with(measurer) { scope.performLayout(list, map) }
    }
}

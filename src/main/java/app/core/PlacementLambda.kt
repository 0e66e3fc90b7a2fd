/*
 * Placement step for a custom layout. It passes the placement scope, the measurables and the map
 * from measurable to placeable into Measurer2.performLayout, which positions the children.
 */
package app.core

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class PlacementLambda(
    private val measurer: Measurer2,
    private val list: List<Measurable>,
    private val map: MutableMap<Measurable, Placeable>,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(invoke: Placeable.PlacementScope) {
        measurer.performLayout(invoke, list, map)

    }

}

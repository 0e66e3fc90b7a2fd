// Stand-in: ConstraintLayout-compose's Measurer2 layout pass in the call form (measurer, scope, lists) that the placement lambda copies use.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/** Places [measurables] in [scope] with the placeables that the measure pass put in [placeables]. */
@Suppress("UNCHECKED_CAST")
internal fun Measurer2.performLayout(scope: Placeable.PlacementScope, measurables: List<*>, placeables: Map<*, *>) {
    with(this) {
        scope.performLayout(measurables as List<Measurable>, placeables as Map<Measurable, Placeable>)
    }
}

/*
 * Wraps a Measurer2 layout pass as a placement callback, so each invocation hands the placement
 * scope, list and map straight to performLayout.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.core

import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class LayoutPlacementLambda(
    private val measurer: Measurer2,
    private val list: List<*>,
    private val map: Map<*, *>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(p1: Placeable.PlacementScope) {
        measurer.performLayout(p1, list, map)
    }
}

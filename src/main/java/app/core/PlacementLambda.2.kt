/*
 * Placement block for a custom layout. Run inside a PlacementScope, it passes the stored
 * measurables list and its measurable-to-placeable bindings to performLayout on the Measurer2. The
 * file-level suppressions let it reach members this module cannot otherwise see.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.core

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2
import kotlin.jvm.internal.Lambda

class PlacementLambda(
    private val measurer: Measurer2,
    private val placeables: List<Measurable>,
    private val bindings: Map<Measurable, Placeable>
): Lambda<Unit>(arity = 1),
    Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) { measurer.performLayout(
        scope,
        placeables,
        bindings) }
}

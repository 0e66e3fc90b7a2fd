/*
 * Measures and places the children of a constraint layout by handing them to the measurer.
 * performMeasure fills the placeables map, and the placement block then passes that map to
 * performLayout, so measuring must finish first.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.core

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

class HealthIndexMeasurePolicy(
    private val preMeasureState: MutableState<*>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val postMeasureState: MutableState<*>,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val placeables = mutableMapOf<Measurable, Placeable>()
        // Reading the state during measure subscribes this layout to it, so a write to either
        // state triggers a new measurement.
        preMeasureState.value
        val size = measurer.performMeasure(
            constraints,
            this@measure.layoutDirection,
            constraintSet,
            measurables,
            placeables,
            optimizationLevel
        )
        postMeasureState.value
        return this@measure.layout(size.width, size.height) {
            // Runs in the placement phase, after the layout size has been reported.
            measurer.performLayout(this, measurables, placeables)
        }
    }
}

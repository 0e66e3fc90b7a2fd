/*
 * Measures and places the children of a constraint layout by handing both steps to Measurer2.
 * performMeasure fills the placeables map and returns the overall size, and performLayout then
 * places children from that same map inside layout(). Two boolean states are read during measuring
 * only so that changing either one invalidates and repeats this pass.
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

class ConstraintMeasurePolicy(
    private val measureState: MutableState<Boolean>,
    private val measurer: Measurer2,
    private val dsl: ConstraintSetForInlineDsl,
    private val constraintSetId: Int,
    private val dirtyState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A fresh map for each pass: measuring fills it and placement reads it, so placement must
        // follow measurement within the same pass.
        val placeables = mutableMapOf<Measurable, Placeable>()

        // State is read so that a change triggers a new measure pass
        measureState.value
        val size = measurer.performMeasure(
            constraints, layoutDirection, dsl, measurables, placeables, constraintSetId
        )
        // Read for the same reason as measureState; the value itself is discarded.
        dirtyState.value
        return layout(size.width, size.height) {
            measurer.performLayout(this, measurables, placeables)
        }
    }
}

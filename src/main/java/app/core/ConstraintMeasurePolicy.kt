/*
 * Measures children through a Measurer2 from the inline constraint set and revision, then places
 * them with the same measurer in the layout block; the state reads tie this pass to measureState
 * and layoutState.
 */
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
    val measureState: MutableState<*>,
    val measurer: Measurer2,
    val dsl: ConstraintSetForInlineDsl,
    val revision: Int,
    val layoutState: MutableState<*>,
) : MeasurePolicy {


    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Filled by performMeasure with each child's Placeable and read back by performLayout, so
        // both calls must share this map.
        val measureLookup = LinkedHashMap<Measurable, Placeable>()

        // Read so that a change of the state triggers a new measure pass
        measureState.value
        val size =
            measurer.performMeasure(
                constraints,
                layoutDirection,
                dsl,
                measurables,
                measureLookup,
                revision,
            )
        layoutState.value
        // Reports the size that performMeasure derived; placement runs later in the layout block.
        return layout(size.width, size.height) {
            measurer.performLayout(this, measurables, measureLookup)
        }
    }
}

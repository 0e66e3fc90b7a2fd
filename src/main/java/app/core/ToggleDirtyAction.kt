/*
 * Each call, through invoke or toggle, flips expanded and marks the inline constraint set as known
 * dirty.
 */
package app.core

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ToggleDirtyAction(
    val expanded: MutableState<Boolean>,
    val dsl: ConstraintSetForInlineDsl
) : () -> Unit {

    override fun invoke() {
        toggle()
    }

    fun toggle() {
        expanded.value = !expanded.value
        dsl.setKnownDirty(true)
    }
}

/*
 * Constraint block pinning a composable to its parent's top-end corner, with 24 dp margins from
 * the top and end edges.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTopEnd : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) { p1.constrainTopEnd() }

    private fun ConstrainScope.constrainTopEnd() {
        this.top.linkTo(parent.top, 24.dp)
        this.end.linkTo(parent.end, 24.dp)
    }
}

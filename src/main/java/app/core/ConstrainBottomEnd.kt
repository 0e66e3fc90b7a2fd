/*
 * Constraint block pinning a composable to its parent's bottom-end corner, 8 dp in from the bottom
 * and end edges.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainBottomEnd : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) { p1.constrainBottomEnd() }

    private fun ConstrainScope.constrainBottomEnd() {
        this.bottom.linkTo(parent.bottom, 8.dp)
        this.end.linkTo(parent.end, 8.dp)
    }
}

/*
 * Constraint block linking a composable to its parent's start, top and bottom with 16 dp margins.
 * Because both top and bottom are linked, it sits vertically centred.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTopStartBottom : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) { p1.constrainTopStartBottom() }

    private fun ConstrainScope.constrainTopStartBottom() {
        this.top.linkTo(parent.top, 16.dp)
        this.start.linkTo(parent.start, 16.dp)
        this.bottom.linkTo(parent.bottom, 16.dp)
    }
}

/*
 * Places an icon at the parent's end, 16 dp in, centered vertically because top and bottom both
 * link to the parent.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ImageConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = applyConstraints(scope)

    fun applyConstraints(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.end.linkTo(scope.parent.end, margin = 16.dp)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}

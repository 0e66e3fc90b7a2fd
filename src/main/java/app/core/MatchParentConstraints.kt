/*
 * Shared constraint block that places an element 12 dp below the parent's top and 16 dp in from
 * both of its sides. It also sets the element's width to match the parent.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object MatchParentConstraints : (ConstrainScope) -> Unit {

    fun applyConstraints(scope: ConstrainScope) {
        scope.top.linkTo(
            scope.parent.top,
            12.dp
        )

        scope.start.linkTo(
            scope.parent.start,
            16.dp
        )

        scope.end.linkTo(
            scope.parent.end,
            16.dp
        )

        scope.width = Dimension.matchParent
    }

    override fun invoke(scope: ConstrainScope) {
        applyConstraints(scope)
    }
}

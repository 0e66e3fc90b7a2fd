/*
 * Constraint block for Compose ConstraintLayout that puts an element 36 dp below the bottom of a
 * given reference and keeps its start and end 16 dp inside the parent's edges.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BelowReferenceConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    fun constrainBelow(scope: ConstrainScope) {
        scope.top.linkTo(
            reference.bottom,
            36.dp
        )
        scope.start.linkTo(
            scope.parent.start,
            16.dp
        )
        scope.end.linkTo(
            scope.parent.end,
            16.dp
        )
    }

    /**
     * Because the class is a function type, an instance can be passed wherever a ConstrainScope
     * lambda is expected.
     */
    override fun invoke(scope: ConstrainScope) {
        constrainBelow(scope)
    }
}

/*
 * Stateless singleton constraint block that spans the element between the parent's start and end.
 * It offsets the top 194dp from the parent's top, and one shared instance serves every caller.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainToParent : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainToParent(constrainScope)

    }

    private fun constrainToParent(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(
            constrainScope.parent.start,
        )
        constrainScope.top.linkTo(
            constrainScope.parent.top, margin = 194.dp
        )
        constrainScope.end.linkTo(
            constrainScope.parent.end,
        )
    }
}

/*
 * Compact variant of the below-reference constraint block. When invoked, it links start and end to
 * the parent's edges and puts the top just 6dp under the reference's bottom. It is meant for items
 * that sit close to the element above.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowReferenceSmall(
    private val reference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainBelowReferenceSmall(constrainScope)
    }

    private fun constrainBelowReferenceSmall(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(
            constrainScope.parent.start,
        )
        constrainScope.top.linkTo(
            reference.bottom, margin = 6.dp
        )
        constrainScope.end.linkTo(
            constrainScope.parent.end,
        )
    }
}

/*
 * Reusable ConstraintLayout constraint block that can be passed wherever a (ConstrainScope) ->
 * Unit is expected. It links the element's start and end to the parent's edges, so it centers
 * between them. Its top sits 24dp below the given reference's bottom.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowReference(
    private val reference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainBelowReference(constrainScope)
    }

    private fun constrainBelowReference(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(
            constrainScope.parent.start,
        )
        // This 24dp margin is the only difference from ConstrainBelowReferenceSmall, which uses
        // 6dp.
        constrainScope.top.linkTo(
            reference.bottom, margin = 24.dp
        )
        constrainScope.end.linkTo(
            constrainScope.parent.end,
        )
    }

}

/*
 * Constraint block that aligns an element's end and bottom edges with those of a given reference,
 * with no margins, so the element sits in that reference's bottom-end corner.
 */
package app.core

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class EndBottomConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    fun constrainEndBottom(scope: ConstrainScope) {
        scope.end.linkTo(reference.end)
        scope.bottom.linkTo(reference.bottom)
    }

    override fun invoke(scope: ConstrainScope) {
        constrainEndBottom(scope)
    }
}

/*
 * Constraint block that aligns an element's top and start edges with those of a given reference,
 * with no margins, placing the element at that reference's top-start corner.
 */
package app.core

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TopStartConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    fun constrainTopStart(scope: ConstrainScope) {
        scope.top.linkTo(reference.top)
        scope.start.linkTo(reference.start)
    }

    override fun invoke(scope: ConstrainScope) {
        constrainTopStart(scope)
    }
}

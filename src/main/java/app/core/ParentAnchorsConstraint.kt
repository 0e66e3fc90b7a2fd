/*
 * Anchors a view to the parent's top, start and end without setting its width.
 */
package app.core

import androidx.constraintlayout.compose.ConstrainScope

object ParentAnchorsConstraint : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}

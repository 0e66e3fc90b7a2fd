/*
 * Places a view 12 dp below the reference, spanning the parent's width.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class BelowReferenceConstraint(val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(reference.bottom, margin = 12.dp)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // Without fillToConstraints the width would wrap its content and only be centred
            // between the parent edges.
            width = Dimension.fillToConstraints
        }
    }
}

/*
 * Constraint lambda that puts a composable 16 dp below a given reference and aligns its start with
 * the parent's start edge.
 */
package app.core

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

internal class BelowReferenceConstraint(private val previous: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(ref: ConstrainScope) {
        ref.top.linkTo(previous.bottom, 16.dp)
        ref.start.linkTo(ref.parent.start)
    }
}

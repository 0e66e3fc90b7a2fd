/*
 * Constraint lambda that puts a composable 8 dp under one reference and stretches its width from
 * the parent's start edge to the start of another reference.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class FillBetweenWideConstraint(
    private val previous: ConstrainedLayoutReference,
    private val next: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(ref: ConstrainScope) {
        ref.top.linkTo(previous.bottom, 8.dp)
        ref.start.linkTo(ref.parent.start)
        ref.end.linkTo(next.start)
        ref.width = Dimension.fillToConstraints
    }
}

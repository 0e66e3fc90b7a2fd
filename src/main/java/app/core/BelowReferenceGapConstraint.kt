/*
 * Constrains a composable to sit 10dp below a reference and stretches it across the parent between
 * 16dp side margins.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class BelowReferenceGapConstraint(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(
                anchor = reference.bottom,
                margin = 10.dp
            )
            start.linkTo(parent.start, margin = 16.dp)
            end.linkTo(parent.end, margin = 16.dp)
            // Without fillToConstraints the element would wrap its content and be centred between
            // the two margins instead of spanning them.
            width = Dimension.fillToConstraints
        }
    }
}

/*
 * Constrains a composable below a reference and stretches it across the parent between 16dp side
 * margins.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class BelowReferenceConstraint(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // The 24dp margin sets the vertical gap between the reference's bottom and this
            // element's top.
            top.linkTo(
                anchor = reference.bottom,
                margin = 24.dp
            )
            start.linkTo(parent.start, margin = 16.dp)
            end.linkTo(parent.end, margin = 16.dp)
            // fillToConstraints makes the width span the space between the start and end links
            // instead of wrapping content.
            width = Dimension.fillToConstraints
        }
    }
}

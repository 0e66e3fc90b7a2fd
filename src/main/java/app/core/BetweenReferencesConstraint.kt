/*
 * Constrains a composable to start below one reference and to the right of another, stretching to
 * the parent's end.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class BetweenReferencesConstraint(
    private val first: ConstrainedLayoutReference,
    private val second: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // With no margin, the top sits flush against the first reference's bottom.
            top.linkTo(first.bottom)
            // The start follows the second reference's end with a 16dp gap, so the width shrinks
            // as that reference widens.
            start.linkTo(anchor = second.end, margin = 16.dp)
            end.linkTo(parent.end, margin = 16.dp)
            width = Dimension.fillToConstraints
        }
    }
}

/*
 * Singleton constraint block that pins a composable 82dp below the parent's top and stretches it
 * between 16dp side margins.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object BelowTopConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top, margin = 82.dp)
            start.linkTo(parent.start, margin = 16.dp)
            end.linkTo(parent.end, margin = 16.dp)
            // The width fills the space left between the two 16dp parent margins.
            width = Dimension.fillToConstraints
        }
    }
}

/*
 * Singleton constraint block that anchors a composable 40dp above the parent's bottom, stretched
 * between 16dp side margins.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object BottomParentConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // The width takes its size from the start and end links set below.
            width = Dimension.fillToConstraints
            bottom.linkTo(parent.bottom, margin = 40.dp)
            start.linkTo(parent.start, margin = 16.dp)
            end.linkTo(parent.end, margin = 16.dp)
        }
    }
}

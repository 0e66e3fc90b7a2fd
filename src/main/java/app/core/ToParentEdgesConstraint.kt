/*
 * Singleton constraint block that pins a composable to the parent's top and stretches it across
 * the full parent width.
 */
package app.core

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object ToParentEdgesConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // With no margins, the width fills the parent from its start edge to its end edge.
            width = Dimension.fillToConstraints
        }
    }
}

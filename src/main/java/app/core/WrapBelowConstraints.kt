/*
 * Constraint block that puts an element 12dp below the reference and links its start and end to
 * the parent's edges while it keeps its own width.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class WrapBelowConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(reference.bottom, margin = 12.dp)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // With both sides linked but wrapContent width, the element keeps its content width
            // and sits centred between the parent's edges at the default bias, unlike
            // FillBelowConstraints.
            width = Dimension.wrapContent
        }
    }
}

/*
 * Constraint block that puts an element 8dp below the reference and stretches its width between
 * the parent's start and end.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class FillBelowWithMargins(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // goneMargin keeps the same 8dp gap when the reference is Gone, so the spacing does
            // not change with its visibility.
            top.linkTo(reference.bottom, margin = 8.dp, goneMargin = 8.dp)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
        }
    }
}

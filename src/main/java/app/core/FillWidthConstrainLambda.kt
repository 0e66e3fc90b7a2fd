/*
 * Supplies a ConstraintLayout constraint block that puts an element 8dp below the given reference
 * and spans it across the parent with 16dp insets on each side.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class FillWidthConstrainLambda(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(fillWidthRender: ConstrainScope) {
        constrainFillWidth(fillWidthRender)
    }

    private fun constrainFillWidth(fillWidthRender: ConstrainScope) {
        fillWidthRender.top.linkTo(reference.bottom, margin = 8.dp)
        val margin = 16f
        fillWidthRender.end.linkTo(fillWidthRender.parent.end, margin = margin.dp)
        fillWidthRender.start.linkTo(fillWidthRender.parent.start, margin = margin.dp)
        // Without fillToConstraints the width would wrap the content, and the start and end links
        // would only center the element.
        fillWidthRender.width = Dimension.fillToConstraints
    }
}

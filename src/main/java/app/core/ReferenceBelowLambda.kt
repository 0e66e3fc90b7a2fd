/*
 * Supplies a ConstraintLayout constraint block that places an element 24dp under the given
 * reference with 16dp side margins.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ReferenceBelowLambda(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(belowRender: ConstrainScope) {
        constrainBelowReference(belowRender)
    }

    private fun constrainBelowReference(belowRender: ConstrainScope) {
        belowRender.top.linkTo(reference.bottom, margin = 24.dp)
        val margin = 16f
        belowRender.end.linkTo(belowRender.parent.end, margin = margin.dp)
        // The width is left unset, so the element keeps its own width and is centered between the
        // two margins.
        belowRender.start.linkTo(belowRender.parent.start, margin = margin.dp)
    }
}

package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainEndToReference(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) { p1.constrainEndToReference(reference = reference) }

    // Top goes below the given reference, end sticks to the parent's end.
    private fun ConstrainScope.constrainEndToReference(reference: ConstrainedLayoutReference) {
        // A 4dp gap below the reference. The 24dp end inset matches ConstrainTopEnd, so elements
        // placed by the two stay end-aligned.
        this.top.linkTo(reference.bottom, 4.dp)
        this.end.linkTo(parent.end, 24.dp)
    }
}

package app.core

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Top-aligns the element with previous and places it after previous's end. Its end is bounded by
 * the parent's end.
 */
internal class ReferenceEndParentEndConstraint(private val previous: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(ref: ConstrainScope) {
        ref.top.linkTo(previous.top)
        ref.start.linkTo(previous.end)
        ref.end.linkTo(ref.parent.end)
    }
}

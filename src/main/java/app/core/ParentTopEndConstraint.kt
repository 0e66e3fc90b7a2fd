package app.core

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Pins the element to the parent's top-end corner.
 */
internal object ParentTopEndConstraint : (ConstrainScope) -> Unit {
    override fun invoke(ref: ConstrainScope) {
        ref.top.linkTo(ref.parent.top)
        ref.end.linkTo(ref.parent.end)
    }
}

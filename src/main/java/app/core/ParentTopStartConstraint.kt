package app.core

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Pins the element to the parent's top-start corner.
 */
internal object ParentTopStartConstraint : (ConstrainScope) -> Unit {
    override fun invoke(ref: ConstrainScope) {
        ref.top.linkTo(ref.parent.top)
        ref.start.linkTo(ref.parent.start)
    }
}

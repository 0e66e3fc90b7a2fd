/*
 * Constrains a composable beside a reference, vertically spanning the reference's height.
 */
package app.core

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class AroundReferenceConstraint(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(reference.top)
            bottom.linkTo(reference.bottom)
            // Only the end edge is linked, with no start link, so the element aligns to the
            // reference's end side.
            end.linkTo(reference.end)
        }
    }
}

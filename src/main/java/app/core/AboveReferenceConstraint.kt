/*
 * Constrains a composable to sit directly above a reference, with its start and end edges aligned
 * to the reference's start and end.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class AboveReferenceConstraint(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // The 12dp margin leaves that gap between this element's bottom and the reference's
            // top.
            bottom.linkTo(
                anchor = reference.top,
                margin = 12.dp
            )
            start.linkTo(reference.start)
            end.linkTo(reference.end)
        }
    }
}

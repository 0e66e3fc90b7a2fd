/*
 * Fits a title into the space to the left of the icon and above the hint. Callers pass in the
 * references of both views.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class IconHintTitleConstraints(
    val icon: ConstrainedLayoutReference,
    val hint: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainTitle()
    }

    fun ConstrainScope.constrainTitle() {
        top.linkTo(parent.top, 16.dp)
        start.linkTo(parent.start, 16.dp)
        // The end is tied to the icon's start rather than the parent's, so the title never runs
        // under the icon.
        end.linkTo(icon.start, 16.dp)
        bottom.linkTo(hint.top, 16.dp)
        // The width fills the gap between the parent's start plus 16dp and the icon's start minus
        // 16dp.
        width = Dimension.fillToConstraints
    }
}

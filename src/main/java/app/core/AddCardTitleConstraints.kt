/*
 * Places the title 24dp below a horizontal anchor, centred between the parent edges at its own
 * wrapped width.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

internal class AddCardTitleConstraints(
    private val anchor: ConstraintLayoutBaseScope.HorizontalAnchor
) {
    fun constrain(scope: ConstrainScope) = with(scope) {
        top.linkTo(anchor, 24.dp)

        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}

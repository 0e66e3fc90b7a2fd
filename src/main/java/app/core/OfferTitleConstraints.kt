/*
 * Places the offer title at the parent's top-start corner, with its end linked to the icon's
 * start.
 */
package app.core

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class OfferTitleConstraints(
    private val icon: ConstrainedLayoutReference,
) {
    fun constrainTitle(scope: ConstrainScope) {
        scope.apply {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(icon.start)
            // fillToConstraints makes the width equal the gap between the links, so a long title
            // wraps before reaching the icon.
            width = Dimension.fillToConstraints
        }
    }
}

/*
 * Pins an image from 56dp below the parent top down to a given horizontal anchor, centred
 * horizontally and stretched to fill that vertical span.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class AddCardImageConstraints(
    private val anchor: ConstraintLayoutBaseScope.HorizontalAnchor
) {
    fun constrain(scope: ConstrainScope) = with(scope) {
        top.linkTo(parent.top, 56.dp)
        bottom.linkTo(anchor)

        start.linkTo(parent.start)
        end.linkTo(parent.end)

        // The height takes the whole gap: on an 800dp parent with a midpoint anchor, 400 − 56 =
        // 344dp.
        height = Dimension.fillToConstraints
    }
}

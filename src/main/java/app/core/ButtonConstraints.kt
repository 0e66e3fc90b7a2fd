/*
 * Pins the button 40dp above the parent bottom and stretches it across the width less 16dp on each
 * side.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object ButtonConstraints {
    fun constrain(scope: ConstrainScope) = with(scope) {
        bottom.linkTo(parent.bottom, 40.dp)

        start.linkTo(parent.start, 16.dp)
        end.linkTo(parent.end, 16.dp)

        width = Dimension.fillToConstraints
    }
}

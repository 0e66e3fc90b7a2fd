/*
 * Places the subtitle 8dp under the given title and stretches it between 16dp side margins, so
 * text wraps within the parent width minus 32dp.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class AddCardSubtitleConstraints(
    private val title: ConstrainedLayoutReference
) {
    fun constrain(scope: ConstrainScope) = with(scope) {
        top.linkTo(title.bottom, 8.dp)

        start.linkTo(parent.start, 16.dp)
        end.linkTo(parent.end, 16.dp)

        width = Dimension.fillToConstraints
    }
}

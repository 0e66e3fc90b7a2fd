/*
 * Places an offer subtitle 4dp below the title and 16dp in from the parent's start, with its end
 * linked to the icon's start.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class OfferSubtitleConstraints(
    private val title: ConstrainedLayoutReference,
    private val icon: ConstrainedLayoutReference,
) {
    fun constrainSubtitle(scope: ConstrainScope) {
        scope.apply {
            top.linkTo(title.bottom, margin = 4.dp)
            start.linkTo(parent.start, margin = 16.dp)
            end.linkTo(icon.start)
            // Both horizontal edges are linked but the width is a fixed 168dp, so the subtitle
            // sits between those anchors at the default bias.
            width = Dimension.value(168.dp)
        }
    }
}

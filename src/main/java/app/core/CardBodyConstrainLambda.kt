/*
 * Supplies a ConstraintLayout constraint block that places a card body between two sibling
 * references, 20dp below the first and 8dp above the second, with 16dp insets on both sides.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class CardBodyConstrainLambda(
    private val aboveReference: ConstrainedLayoutReference,
    private val belowReference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(cardContent: ConstrainScope) {
        constrainCardBody(cardContent)
    }

    private fun constrainCardBody(cardContent: ConstrainScope) {
        cardContent.top.linkTo(aboveReference.bottom, margin = 20.dp)
        val margin = 16f
        cardContent.end.linkTo(cardContent.parent.end, margin = margin.dp)
        cardContent.start.linkTo(cardContent.parent.start, margin = margin.dp)
        cardContent.bottom.linkTo(belowReference.top, margin = 8.dp)
        // Stretches the width to fill the space between the two 16dp start and end anchors instead
        // of wrapping the content.
        cardContent.width = Dimension.fillToConstraints
    }
}

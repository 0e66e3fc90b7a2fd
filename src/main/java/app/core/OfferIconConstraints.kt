/*
 * Pins the offer card's icon to its parent's top and end edges.
 */
package app.core

import androidx.constraintlayout.compose.ConstrainScope

object OfferIconConstraints {

    fun constrainIconEdges(scope: ConstrainScope) {
        scope.apply {
            top.linkTo(parent.top)
            end.linkTo(parent.end)
        }
    }
}

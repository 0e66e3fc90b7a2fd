/*
 * Positions the value text at the parent's top-start, 16 dp in, with a top margin chosen by
 * whether user data is present.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class SubtitleConstraints(private val userData: String) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = applyConstraints(scope)
    fun applyConstraints(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(
            constrainScope.parent.top,
            margin = (if (userData.isNotEmpty()) 26 else 18).dp,
        )
        constrainScope.start.linkTo(constrainScope.parent.start, margin = 16.dp)
        constrainScope.width = Dimension.fillToConstraints
    }
}

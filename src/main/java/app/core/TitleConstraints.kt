/*
 * Places the caption 10 dp below the parent's top and 16 dp from its start, and hides it when
 * there is no user data.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility

class TitleConstraints(private val userData: String) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = applyConstraints(scope)
    fun applyConstraints(constrain: ConstrainScope) {
        constrain.top.linkTo(constrain.parent.top, margin = 10.dp)
        constrain.start.linkTo(constrain.parent.start, margin = 16.dp)
        // Gone rather than Invisible, since with empty data the value line shows the title text
        // itself.
        constrain.visibility = if (userData.isNotEmpty()) Visibility.Visible else Visibility.Gone
        constrain.width = Dimension.fillToConstraints
    }
}

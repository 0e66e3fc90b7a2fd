/*
 * Places a view of fixed size in the parent's bottom-start corner, with 16dp margins.
 */
package app.core

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import androidx.compose.ui.unit.dp

class SizedConstraints(
    val width: Dp,
    val height: Dp,
    val visible: Int,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainSized()
    }

    fun ConstrainScope.constrainSized() {
        bottom.linkTo(parent.bottom, 16.dp)
        start.linkTo(parent.start, 16.dp)
        // The qualified this is needed here because ConstrainScope has its own width and height
        // properties, which would otherwise shadow the constructor values.
        this@constrainSized.width = Dimension.value(this@SizedConstraints.width)
        this@constrainSized.height = Dimension.value(this@SizedConstraints.height)
        // Any non-zero value, such as 1 or -1, means Visible; only 0 hides the view as Gone.
        this@constrainSized.visibility = when {
            visible != 0 -> Visibility.Visible
            else -> Visibility.Gone
        }
    }
}

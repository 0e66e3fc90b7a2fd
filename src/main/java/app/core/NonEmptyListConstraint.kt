/*
 * Pins a view 16 dp inside the parent's top, start and end, shown whenever the list has any item.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility

class NonEmptyListConstraint(val state: MainScreenUiState) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top, margin = 16.dp)
            start.linkTo(parent.start, margin = 16.dp)
            end.linkTo(parent.end, margin = 16.dp)
            width = Dimension.fillToConstraints
            // Only an empty list hides it; a single item already shows it.
            visibility = if (state.list.isNotEmpty()) Visibility.Visible else Visibility.Gone
        }
    }
}

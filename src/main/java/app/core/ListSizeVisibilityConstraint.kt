/*
 * Pins a view to the parent's top at full width, shown only for lists with two or more items.
 */
package app.core

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility

class ListSizeVisibilityConstraint(val state: MainScreenUiState) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
            // A list of one item, or none, makes the view Gone.
            visibility = if (state.list.size > 1) Visibility.Visible else Visibility.Gone
        }
    }
}

/*
 * Places a view 16 dp below either the single-event or the multi-event reference, chosen by list
 * size, at full parent width, and hides it when text is missing.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility

class NonEmptyTextConstraint(
    val state: MainScreenUiState,
    val singleEventReference: ConstrainedLayoutReference,
    val multiEventReference: ConstrainedLayoutReference,
    val text: String?
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Exactly one item picks the single-event reference; zero items or two and more pick
            // the multi-event one.
            if (state.list.size == 1) {
                top.linkTo(singleEventReference.bottom, margin = 16.dp)
            } else {
                top.linkTo(multiEventReference.bottom, margin = 16.dp)
            }
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
            // Null or empty text makes the view Gone.
            visibility = if (!text.isNullOrEmpty()) Visibility.Visible else Visibility.Gone
        }
    }
}

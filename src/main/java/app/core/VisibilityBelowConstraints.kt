/*
 * Constraint block that puts an element 8dp below the reference with full width between the
 * parent's edges, and shows it only while isAboutTrialEnabled is true.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility

class VisibilityBelowConstraints(
    private val reference: ConstrainedLayoutReference,
    private val state: UiState
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // goneMargin keeps the 8dp gap when the reference is Gone.
            top.linkTo(reference.bottom, margin = 8.dp, goneMargin = 8.dp)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
            // The flag is read each time this block runs, not when the object is built; Gone takes
            // the element out of the layout rather than just hiding it.
            visibility = if (state.isAboutTrialEnabled) {
                Visibility.Visible
            } else {
                Visibility.Gone
            }
        }
    }
}

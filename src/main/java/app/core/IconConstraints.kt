/*
 * Pins a view to the parent's top-end corner with 16dp margins and a fixed 54dp width. The height
 * is not set here.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility

class IconConstraints(
    val item: MediaItem,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainIcon()
    }

    fun ConstrainScope.constrainIcon() {
        top.linkTo(parent.top, 16.dp)
        end.linkTo(parent.end, 16.dp)
        width = Dimension.value(54.dp)
        // This uses the same rule as EndConstraints, so both views disappear together on the last
        // meditation card.
        this@constrainIcon.visibility = when {
            !item.isLastCardMeditation -> Visibility.Visible
            else -> Visibility.Gone
        }
    }
}

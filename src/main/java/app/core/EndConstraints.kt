/*
 * Places a view in the parent's bottom-end corner and hides it for the last meditation card. It
 * can be passed wherever a ConstrainScope block is expected.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility

class EndConstraints(
    val item: MediaItem,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainEnd()
    }

    fun ConstrainScope.constrainEnd() {
        end.linkTo(parent.end, 16.dp)
        bottom.linkTo(parent.bottom, 16.dp)
        // When isLastCardMeditation is true the view becomes Gone; otherwise it stays Visible.
        this@constrainEnd.visibility = when {
            !item.isLastCardMeditation -> Visibility.Visible
            else -> Visibility.Gone
        }
    }
}

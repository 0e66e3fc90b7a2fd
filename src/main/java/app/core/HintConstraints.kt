/*
 * Stretches a view over the whole parent for media items that have an image.
 */
package app.core

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility

class HintConstraints(
    val item: MediaItem,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.constrainHint()
    }

    fun ConstrainScope.constrainHint() {
        // Being centred on the parent with fillToConstraints on both axes makes the view match the
        // parent's size.
        centerTo(parent)
        height = Dimension.fillToConstraints
        width = Dimension.fillToConstraints
        // An empty imageUrl hides the view as Gone; any other value shows it.
        this@constrainHint.visibility = when {
            item.imageUrl.isNotEmpty() -> Visibility.Visible
            else -> Visibility.Gone
        }
    }
}

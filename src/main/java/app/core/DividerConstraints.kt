/*
 * Pins a divider to the parent's bottom edge and stretches it between the parent's start and end
 * edges.
 */
package app.core

import androidx.constraintlayout.compose.ConstrainScope

object DividerConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = applyConstraints(scope)

    fun applyConstraints(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
    }
}

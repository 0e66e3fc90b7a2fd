/*
 * Constrains the top bar 56dp below the parent top, centers it horizontally, and shows it only
 * when the state asks for the survey.
 */
package app.core

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility

class TopBarConstrainLambda(private val state: CheckPushState) : (ConstrainScope) -> Unit {
    override fun invoke(topBar: ConstrainScope) {
        constrainTopBar(topBar)
    }

    private fun constrainTopBar(topBar: ConstrainScope) {
        topBar.top.linkTo(topBar.parent.top, margin = 56.dp)
        topBar.end.linkTo(topBar.parent.end)
        topBar.start.linkTo(topBar.parent.start)
        // Gone collapses the bar so that it takes no layout space, and the flag is read each time
        // the block runs.
        topBar.visibility = if (state.showSurveyBeforeConsultation) Visibility.Visible else Visibility.Gone
    }
}

/*
 * Keeps two lazy-list item lambdas as vals of a singleton, so each is built once and the same
 * instance is passed every time. One shows the appointment empty state, and the other centers a
 * progress indicator in a full-width 80dp box.
 */
package app.core

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableLambdaHolder {

    val itemLambda: @Composable LazyItemScope.() -> Unit = {
        AppointmentEmptyState()
    }

    val boxLambda: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().height(80.dp),
            contentAlignment = Alignment.Center
        ) {
            circularProgress()
        }
    }
}

/*
 * Shows the view model's state, collected only while the lifecycle is at least started: a loader
 * on Dismiss, or an error view whose click calls refresh.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.core.ScreenViewModel2.ScreenEvent.Dismiss
import app.core.ScreenViewModel2.ScreenEvent.ShowError

@Composable
fun AuthSuccessScreen(viewModel: AuthSuccessViewModel) {
    val stateWithLifecycle by viewModel.state.collectAsStateWithLifecycle()

    when (stateWithLifecycle) {
        is Dismiss -> loader()
        is ShowError -> errorState(
            onClick = viewModel::refresh,
            message = (stateWithLifecycle as? ShowError)?.description ?: ""
        )
    }
}

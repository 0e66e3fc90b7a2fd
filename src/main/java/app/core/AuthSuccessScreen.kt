package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.core.AuthSuccessViewModel.State.Dismiss
import app.core.AuthSuccessViewModel.State.ShowError

@Composable
fun AuthSuccessScreen(viewModel: AuthSuccessViewModel) {
    val stateWithLifecycle by viewModel.state.collectAsStateWithLifecycle()

    when (stateWithLifecycle) {
        is Dismiss -> loader()
        is ShowError -> errorState(
            onRetryClick = viewModel::loadTrialState,
            subtitle = (stateWithLifecycle as? ShowError)?.description ?: ""
        )
    }
}

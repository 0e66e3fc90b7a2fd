/*
 * Shows a scaffold whose body is ChangePinContent, fed by the presenter's screen state; the PIN,
 * clear and init callbacks are passed straight on to presenter methods.
 */
package app.core

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun ConfirmPinScreen(
    viewModel: BaseLaunchPresenter,
    onBackPressed: () -> Unit,
) {
    // Collected only while the lifecycle is at least started, so the screen recomposes with each
    // new state.
    val uiState = viewModel.screenState.collectAsStateWithLifecycle()

    Scaffold(
        containerColor = AppTheme.colors.background,
    ) {
        ChangePinContent(
            uiState = uiState.value,
            onInit = viewModel::onErrorShowed,
            onBackPressed = onBackPressed,
            onPinChanged = viewModel::onKeyPressed,
            onError = viewModel::onClearPressed,
            paddings = it
        )
    }
}

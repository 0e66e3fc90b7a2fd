package app.core

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * The new PIN, entered twice ([PinResetViewModel]): a digit goes to showMessage, the keyboard's
 * delete key (its back key, onCancelClick) to refresh, closing the error dialog to showProgress;
 * the close icon leaves the screen.
 */
@Composable
fun ChangePinScreen(
    viewModel: SubscriptionBaseViewModel,
    onBackPressed: () -> Unit,
) {
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    Scaffold(
        containerColor = AppTheme.colors.background,
    ) {
        ChangePinContent(
            uiState = uiState,
            onErrorDismiss = viewModel::showProgress,
            onCloseClicked = onBackPressed,
            onDigitClick = viewModel::showMessage,
            onCancelClick = viewModel::refresh,
            paddingValues = it,
        )
    }
}

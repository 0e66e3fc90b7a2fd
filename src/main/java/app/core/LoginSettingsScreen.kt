/*
 * Renders the login settings screen in Compose: a toolbar with back navigation, a list of settings
 * rows, and a bottom bar that links to support chat. State flows one way. LoginSettingsScreen
 * collects the view model's state and passes the snapshot down to LoginSettingsContent, while user
 * actions other than back go up to the view model as method references or lambdas. The private
 * composables hold no state of their own, so the biometric row, the switch position and the exit
 * dialog change only when the view model emits a new LoginSettingsUiState.
 */
package app.core

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun LoginSettingsScreen(viewModel: LoginSettingsViewModel, onBackPressed: () -> Unit) {
    // Collection is lifecycle-aware, so it pauses while the screen is below the started state, and
    // each new emission recomposes the whole screen.
    val settingsState by viewModel.createState().collectAsStateWithLifecycle()
    // The Scaffold hands paddingValues to its content so the settings list is laid out between the
    // toolbar and the bottom bar rather than underneath them.
    Scaffold(
        topBar = {
            SmallToolbar(
                modifier = Modifier.fillMaxWidth(),
                onBackClick = { onBackPressed() },
                title = stringResource(StringResIds.login_settings),
                backgroundColor = AppTheme.colors.background,
                backButtonTint = ColorFilter.tint(AppTheme.colors.primary),
            )
        },
        bottomBar = {
            BottomBar(
                modifier = Modifier.padding(bottom = navBarBottomPadding()),
                onSupportChatClick = viewModel::onSupportChatClicked,
            )
        },
        containerColor = AppTheme.colors.background
    ) { paddingValues ->
        LoginSettingsContent(
            settingsState,
            Modifier.fillMaxWidth().padding(paddingValues),
            viewModel::onPinCodeClick,
            viewModel::onLogoutClick,
            viewModel::onFingerPrintSwitched,
        )
        // The dialog is drawn only while the state flag is true, so it stays on screen until the
        // view model clears the flag. Its buttons call onCreate and onPause on the view model.
        if (settingsState.isShowCancelDialog) {
            AppAlertDialog(
                positiveButton = StringResIds.exit_dialog_positive_button_more,
                negativeButton = StringResIds.exit_dialog_negative_button_more,
                title = stringResource(StringResIds.exit_dialog_title_more),
                message = stringResource(StringResIds.exit_dialog_description_more),
                onPositiveClick = { viewModel.onCreate() },
                onNegativeClick = { viewModel.onPause() },
                textColor = AppTheme.colors.primary,
            )
        }
    }

}

@Composable
private fun SettingsItem(text: String, color: Color, onClick: () -> Unit) {
    // Because clickableWithRipple comes before height, the ripple and the touch target cover the
    // full 64dp row. The padding added later only offsets the text inside that area.
    val modifier = Modifier.fillMaxWidth().clickableWithRipple(onClick = { onClick() }).height(64.dp)
    body1Text(
        text, modifier.padding(start = 16.dp, top = 22.dp, end = 16.dp), color
    )
}

@Composable
private fun BottomBar(
    modifier: Modifier = Modifier,
    onSupportChatClick: () -> Unit = {}
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
    ) {
        body2Text(
            text = stringResource(StringResIds.removal_info_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp),
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.Center
        )
        // Only the container and content colours are overridden on the default text button
        // colours; the disabled colours keep their defaults.
        TextButton(
            onClick = onSupportChatClick,
            modifier = Modifier
                .height(56.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.textButtonColors().copy(
                containerColor = AppTheme.colors.background,
                contentColor = AppTheme.colors.accent
            ),
            border = BorderStroke(1.dp, AppTheme.colors.border),
        ) {
            // The colour is passed to the label explicitly, so the label does not rely on the
            // button's content colour.
            body1Text(stringResource(StringResIds.leave_request), color = AppTheme.colors.accent)
        }
    }
}

@Composable
private fun FingerPrintItem(
    state: LoginSettingsUiState,
    onCheckedChange: (Boolean) -> Unit = {},
) {
    // The row has an empty click handler, so tapping outside the switch shows a ripple but runs no
    // action.
    val modifier =
        Modifier.fillMaxWidth().clickableWithRipple(onClick = {}).height(64.dp).padding(horizontal = 16.dp)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        body1Text(stringResource(StringResIds.login_using_biometrics))
        // The switch is bound to isFingerprintAuthAvailable. A tap only reports the requested
        // value, and the switch moves only after the view model emits state with that flag
        // changed.
        AppSwitch(
            onCheckedChange = { onCheckedChange(it) },
            checked = state.isFingerprintAuthAvailable,
            checkedColor = AppTheme.colors.primary,
        )
    }
}

@Composable
private fun LoginSettingsContent(
    state: LoginSettingsUiState,
    modifier: Modifier = Modifier,
    onPinCodeClick: () -> Unit = {},
    onLogoutClick: () -> Unit = {},
    onFingerPrintSwitch: (Boolean) -> Unit = {},
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start
    ) {
        // The biometric row is left out entirely when isHasBiometricFeature is false, so the PIN
        // row then becomes the first item.
        if (state.isHasBiometricFeature) FingerPrintItem(state, onFingerPrintSwitch)
        SettingsItem(
            stringResource(StringResIds.pin_code),
            AppTheme.colors.textPrimary,
            onPinCodeClick
        )
        // The exit row uses the primary colour instead of textPrimary, which sets it apart from
        // the other settings rows.
        SettingsItem(stringResource(StringResIds.exit), AppTheme.colors.primary, onLogoutClick)
    }
}

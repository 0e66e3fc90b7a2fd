/*
 * Builds the PIN entry screen in Compose. EnterPinScreen collects the presenter's nextScreen state
 * and passes it, along with presenter method references as callbacks, to the stateless
 * EnterPinContent. EnterPinContent places a title, four indicator dots, a keypad and a forgot-PIN
 * button in a ConstraintLayout. It also runs a side effect that opens the biometric prompt when
 * the state asks for it. Dialogs are chosen from the state, and each dialog callback reports back
 * to the presenter so that it can publish the next state.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.Locale

@Composable
fun EnterPinScreen(
    viewModel: BaseScreenPresenter,
    biometricPromptWrapper: BiometricPromptWrapper
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, and each
    // new state recomposes the content below.
    val state by viewModel.nextScreen.collectAsStateWithLifecycle()
    EnterPinContent(
        state = state,
        biometricPromptWrapper = biometricPromptWrapper,
        onErrorDismissed = viewModel::errorDialogShowed,
        onDigitPressed = viewModel::onKeyPressed,
        onFingerprintPressed = viewModel::onFingerPrintPressed,
        onClearPressed = viewModel::onClearPressed,
        onForgotPinClicked = viewModel::forgotPinClicked,
        onResetPinConfirmed = viewModel::onResetPinConfirmed,
        onForgotDialogShowed = viewModel::forgotDialogShowed,
        onBiometricDialogShowed = viewModel::onBiometricDialogShowed,
        onAuthenticationSuccess = viewModel::handleAuthenticationSuccess,
    )
}

/**
 * Every parameter except state defaults to null or a no-op, so the layout can be rendered from a
 * state alone without a presenter.
 */
@Composable
fun EnterPinContent(
    state: ChangePinState,
    biometricPromptWrapper: BiometricPromptWrapper? = null,
    onErrorDismissed: () -> Unit = { },
    onDigitPressed: (Int) -> Unit = { },
    onFingerprintPressed: () -> Unit = { },
    onClearPressed: () -> Unit = { },
    onForgotPinClicked: () -> Unit = { },
    onResetPinConfirmed: () -> Unit = { },
    onForgotDialogShowed: () -> Unit = { },
    onBiometricDialogShowed: () -> Unit = { },
    onAuthenticationSuccess: () -> Unit = { },
) {
    // The safe cast yields null when the hosting context is not a FragmentActivity. In that case
    // the biometric effect below never calls authenticate.
    val context = LocalContext.current as? FragmentActivity
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .verticalScroll(rememberScrollState())
            .padding(PaddingValues(start = 16.dp, end = 16.dp, bottom = 24.dp))
    ) {
        val (
            titleText,
            indicatorsRow,
            keyboardBox,
            forgotPinButton,
        ) = createRefs()

        // The guidelines sit at 8% and 25% of the layout height. The title is constrained between
        // them, and the indicator row starts at the lower one.
        val topGuideline = createGuidelineFromTop(0.08f)
        val keyboardTopGuideline = createGuidelineFromTop(0.25f)
        // The keypad variant is picked from isFingerprintEnabled. Its ordinal is passed as
        // currentSubscreen, so the declaration order of PinKind entries matters.
        val bottomKeyboard = PinKind.PIN_WITH_FINGERPRINT
            .takeIf { state.isFingerprintEnabled } ?: PinKind.PIN

        AppText(
            text = state.title,
            modifier = Modifier
                .constrainAs(titleText) {
                    top.linkTo(topGuideline, margin = 40.dp)
                    start.linkTo(parent.start, margin = 34.dp)
                    bottom.linkTo(keyboardTopGuideline)
                    end.linkTo(parent.end, margin = 34.dp)
                },
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.Center
        )

        Row(
            modifier = Modifier.constrainAs(indicatorsRow) {
                top.linkTo(keyboardTopGuideline)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.Top
        ) {
            val loading = state.isLoading
            val length = state.pinLength
            // While loading, the flashing dots replace the indicators entirely rather than sitting
            // beside them.
            if (loading) {
                DotsFlashing()
            } else {
                // Exactly four indicators are always drawn. For example, pinLength 2 gives FILLED,
                // FILLED, EMPTY, EMPTY, and pinLength 4 or more fills all four.
                repeat(4) { idx ->
                    IndicatorItem(
                        state = when {
                            // a negative length shows every indicator as an error
                            length < 0 -> IndicatorState.ERROR
                            idx < length -> IndicatorState.FILLED
                            else -> IndicatorState.EMPTY
                        }
                    )
                }
            }
        }

        Box(
            modifier = Modifier
                .constrainAs(keyboardBox) {
                    top.linkTo(indicatorsRow.bottom, margin = 24.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            contentAlignment = Alignment.TopStart
        ) {
            PinComponentsHost.KeyboardView(
                currentSubscreen = bottomKeyboard.ordinal,
                onDigitPressed = onDigitPressed,
                onFingerprintPressed = onFingerprintPressed,
                onClearPressed = onClearPressed
            )
        }

        // Locale.ROOT keeps the uppercasing independent of the device locale's casing rules.
        val forgotPinText = stringResource(EnterPinStrings.forgot_pin).uppercase(Locale.ROOT)
        AppTextButton(
            text = forgotPinText,
            onClick = onForgotPinClicked,
            modifier = Modifier.constrainAs(forgotPinButton) {
                top.linkTo(keyboardBox.bottom, margin = 64.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            color = AppTheme.colors.accent
        )
    }

    // The effect is keyed on context and showBiometricPrompt, so it relaunches only when one of
    // them changes. A flag that stays true across recompositions does not reopen the prompt.
    LaunchedEffect(
        context, state.showBiometricPrompt
    ) {
        if (state.showBiometricPrompt) {
            if (context != null) {
                try {
                    // onBiometricDialogShowed is reported only if authenticate returns without
                    // throwing. If the wrapper is null, the ?. call skips authenticate but the
                    // callback still runs. If authenticate throws, the exception is only logged
                    // and the callback is not reported.
                    biometricPromptWrapper?.authenticate(context, onAuthenticationSuccess)
                    onBiometricDialogShowed()
                } catch (e: Exception) {
                    LoggerInstance.error(e)
                }
            }
        }
    }

    when {
        // An error message takes precedence, so the forgot-PIN dialog is shown only while
        // errorMessage is empty.
        state.errorMessage.isNotEmpty() -> {
            AlertDialogs.AppAlertDialog(
                dismissText = StringsRes.error_dialog_positive_button_ok,
                text = state.errorMessage,
                title = stringResource(StringsRes.error),
                onDismiss = onErrorDismissed,
            )
        }
        state.showForgotPinDialog -> {
            // The dismiss button, labelled pin_cancel_and_exit, reports onForgotDialogShowed,
            // while the confirm button, labelled pin_cancel, triggers onResetPinConfirmed.
            AlertDialogs.AppAlertDialog(
                dismissText = EnterPinStrings.pin_cancel_and_exit,
                text = stringResource(EnterPinStrings.logout),
                title = stringResource(EnterPinStrings.confirmation),
                onDismiss = onForgotDialogShowed,
                confirmText = EnterPinStrings.pin_cancel,
                onConfirm = onResetPinConfirmed,
            )
        }
    }
}

/*
 * Draws the screen for setting a four-digit PIN from a ChangePinState snapshot and sends user
 * input back through callbacks. SetPinContent is stateless: its ConstraintLayout stacks a title, a
 * subtitle, a row of PIN dots and a keypad from top to bottom, and it adds an error dialog while
 * the state carries a message. SetPinScreen collects the view model's state and binds its handlers
 * to those callbacks, so each new state redraws the content. The keypad's back key reaches the
 * view model's clear handler through onFingerprint.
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
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun SetPinContent(state: ChangePinState, onErrorDismissed: () -> Unit = {}, onDigitClick: (Int) -> Unit = {}, onFingerprint: () -> Unit = {}) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .verticalScroll(rememberScrollState())
            .padding(PaddingValues(start = 16.dp, top = 26.dp, end = 16.dp, bottom = 24.dp))
            .testTag("SetPinScreen"),
    ) {
        // Each ref anchors to the one above it (title, then label, content, actionRow), so moving
        // or removing one shifts everything below it.
        val (title, label, content, actionRow) = createRefs()
        HeadlineText(text = stringResource(R.string.set_pin_title), modifier = Modifier.constrainAs(
        title) {
            top.linkTo(parent.top, margin = 56.dp)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        })

        body1Text(text = state.subtitle, modifier = Modifier.constrainAs(label) {
            top.linkTo(title.bottom, margin = 16.dp)
            start.linkTo(parent.start, margin = 34.dp)
            end.linkTo(parent.end, margin = 34.dp)
        }, textAlign = TextAlign.Center)

        Row(
            modifier = Modifier.constrainAs(content) {
                top.linkTo(label.bottom, margin = 32.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // While loading, the flashing dots replace the indicators entirely, so enteredCount is
            // ignored.
            if (state.isLoading) {
                DotsFlashing()
            } else {
                (0 until 4).forEach { i ->
                    when {
                        // A negative enteredCount marks all four dots as errors; otherwise, for
                        // example, enteredCount 2 fills dots 0 and 1 and leaves dots 2 and 3
                        // empty, and any count of 4 or more fills all of them.
                        state.enteredCount < 0 -> IndicatorItem(PinDotState.ERROR)
                        i < state.enteredCount -> IndicatorItem(PinDotState.FILLED)
                        else -> IndicatorItem(PinDotState.EMPTY)
                    }
                }
            }
        }
        Box(
            modifier = Modifier.constrainAs(actionRow) {
                top.linkTo(content.bottom, margin = 48.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            contentAlignment = Alignment.TopStart,
        ) {
            // The mode is passed as the enum's ordinal, so reordering PinMode changes which mode
            // the keypad gets.
            KeyboardView(PinMode.PIN.ordinal, onKeyInput = onDigitClick, onBack = onFingerprint)
        }
    }

    // Show dialog only when error message is set
    if (state.errorMessage.isNotEmpty()) {
        // Drawn outside the layout, the dialog stays up for as long as errorMessage is non-empty;
        // its OK button only calls onErrorDismissed.
        AppAlertDialog(
            title = stringResource(R.string.error),
            message = state.errorMessage,
            positiveButton = R.string.error_dialog_positive_button_ok,
            onPositiveClick = onErrorDismissed,
        )
    }
}
@Composable
fun SetPinScreen(
    viewModel: SetPinViewModel,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so no
    // updates are drawn while the screen is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()

    SetPinContent(
        state = state,
        onErrorDismissed = viewModel::onErrorShowed,
        onDigitClick = viewModel::onKeyPressed,
        onFingerprint = viewModel::onClearPressed,
    )
}

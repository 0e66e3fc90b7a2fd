/*
 * Draws the change-PIN screen with Compose: a title row with a close icon, a message, four PIN
 * dots and a PIN keyboard, all placed by one ConstraintLayout. Everything shown comes from
 * ChangePinState: message text, how many dots are filled, whether a loading animation replaces the
 * dots, and whether an error dialog is shown. User actions are only passed out through the lambda
 * parameters; nothing here changes the state. The loading animation is four dots whose alpha
 * pulses one after another, driven by one shared infinite transition.
 */
package app.core

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

@Composable
fun ChangePinContent(
    uiState: ChangePinState,
    onErrorDismiss: () -> Unit = {},
    onCloseClicked: () -> Unit = {},
    onDigitClick: (Int) -> Unit = {},
    onRetryClick: () -> Unit = {},
    onCancelClick: () -> Unit = {},
    paddingValues: PaddingValues = PaddingValues()
) {
    // The vertical padding uses only the top inset from paddingValues, so the same amount is
    // applied above and below the content.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = paddingValues.calculateTopPadding())
    ) {
        val (title, closeIcon, description, dotsRow, keysGrid) = createRefs()

        // Guidelines sit at 8% and 25% of the layout height, so the message and dots move with the
        // screen height rather than following the title.
        val guideline = createGuidelineFromTop(0.08f)
        val guildlineDots = createGuidelineFromTop(0.25f)

        ChangePinTitle(stringResource(PinStrings.change_access_code), Modifier.constrainAs(title) {
            top.linkTo(parent.top, 16.dp)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        })

        Image(
            modifier = Modifier
                .constrainAs(closeIcon) {
                    // Linking both top and bottom to the title centers the close icon vertically
                    // on the title line, at the end edge.
                    top.linkTo(title.top)
                    bottom.linkTo(title.bottom)
                    end.linkTo(parent.end)
                }
                .clickableWithRipple(onClick = onCloseClicked),
            painter = painterResource(Drawables.ic_close_link_color_24dp),
            contentDescription = "close"
        )

        Text(
            text = uiState.message,
            modifier = Modifier.constrainAs(description) {
                top.linkTo(guideline, 40.dp)
                start.linkTo(parent.start, 34.dp)
                end.linkTo(parent.end, 34.dp)
            },
            textAlign = TextAlign.Center,
            color = AppTheme.colors.text
        )

        Row(
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.Top,
            modifier = Modifier.constrainAs(dotsRow) {
                top.linkTo(guildlineDots, 8.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        ) {
            // While loading, the flashing dots take the place of the four indicators, and
            // return@Row leaves only the Row lambda, not ChangePinContent.
            if (uiState.isLoading) {
                DotsFlashing()
                return@Row
            }
            for (i in 0 until 4) {
                // A negative filledCount turns all four dots red (ERROR) regardless of i.
                // Otherwise the first filledCount dots are filled, e.g. filledCount 2 gives
                // FILLED, FILLED, EMPTY, EMPTY.
                val state = when {
                    uiState.filledCount < 0 -> PinDotState.ERROR
                    i < uiState.filledCount -> PinDotState.FILLED
                    else -> PinDotState.EMPTY
                }
                IndicatorItem(state)
            }
        }

        Box(
            modifier = Modifier.constrainAs(keysGrid) {
                top.linkTo(dotsRow.bottom, 24.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            contentAlignment = Alignment.TopStart
        ) {
            // The keyboard gets the mode as an Int ordinal. Its delete key reports to onRetryClick
            // and its back key to onCancelClick.
            KeyboardView(
                KeyboardMode.PIN.ordinal,
                onKeyInput = onDigitClick,
                onDelete = onRetryClick,
                onBack = onCancelClick
            )
        }
    }
    // The dialog is drawn outside the ConstraintLayout and stays up for as long as errorMessage is
    // non-empty. Dismissing it only calls onErrorDismiss, so the caller must clear the message to
    // hide it.
    if (uiState.errorMessage.isNotEmpty()) {
        AppAlertDialog(
            positiveButton = StringResources4.error_dialog_positive_button_ok,
            message = uiState.errorMessage,
            title = stringResource(StringResources4.error),
            onPositiveClick = onErrorDismiss,
        )
    }
}
@Composable
fun DotsFlashing(modifier: Modifier = Modifier) {
    // All four dots share one transition, so their pulses stay in step. Delays of 300 ms match the
    // default step, so each dot peaks just as the previous one starts to fade.
    val transition = rememberInfiniteTransition(label = "transition")
    val alpha1 by transition.animateAlphaWithDelay(minAlpha = 0.1f, delayMillis = 0)
    val alpha2 by transition.animateAlphaWithDelay(minAlpha = 0.1f, delayMillis = 300)
    val alpha3 by transition.animateAlphaWithDelay(minAlpha = 0.1f, delayMillis = 600)
    val alpha4 by transition.animateAlphaWithDelay(minAlpha = 0.1f, delayMillis = 900)


    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IndicatorItem(state = PinDotState.FILLED, alpha = alpha1)
        IndicatorItem(state = PinDotState.FILLED, alpha = alpha2)
        IndicatorItem(state = PinDotState.FILLED, alpha = alpha3)
        IndicatorItem(state = PinDotState.FILLED, alpha = alpha4)
    }
}

@Composable
fun InfiniteTransition.animateAlphaWithDelay(
    minAlpha: Float,
    stepDurationMillis: Int = 300,
    delayMillis: Int = 0
): State<Float> = animateFloat(
    initialValue = minAlpha,
    targetValue = minAlpha,
    animationSpec = infiniteRepeatable(keyframes {
        // The cycle is four steps long (1200 ms by default). With delayMillis 300, alpha is
        // minAlpha at 300 ms, rises to 1 at 600 ms, is back at minAlpha at 900 ms, and stays there
        // until the cycle repeats. initialValue and targetValue are both minAlpha because the
        // keyframes set every value in between.
        durationMillis = stepDurationMillis * 4
        minAlpha at delayMillis using LinearEasing
        1f at (delayMillis + stepDurationMillis) using LinearEasing
        minAlpha at (delayMillis + stepDurationMillis * 2)
    }),
    label = "float"
)

@Composable
fun IndicatorItem(
    state: PinDotState,
    alpha: Float = 1f,
) {
    // Each PinDotState picks its own theme color, and the when covers all three states.
    val color = when (state) {
        PinDotState.FILLED -> AppTheme.colors.filled
        PinDotState.EMPTY -> AppTheme.colors.empty
        PinDotState.ERROR -> AppTheme.colors.error
    }

    // The alpha is applied before clip and background, so the whole 12 dp circle fades, as
    // DotsFlashing needs.
    Box(
        modifier = Modifier
            .size(12.dp)
            .alpha(alpha)
            .clip(CircleShape)
            .background(color)
    )
}

/** The change-PIN screen's headline. */
@Composable
fun ChangePinTitle(text: String, modifier: Modifier = Modifier) {
    // The title is centered text. The caller's modifier carries its constraints.
    HeadlineText(text = text, modifier = modifier, textAlign = TextAlign.Center)
}

/**
 * [ChangePinContent] under the names the current-PIN check ([ConfirmPinScreen]) passes: [onInit]
 * closes the error dialog, [onPinChanged] takes a digit, [onError] deletes one (the keyboard's
 * delete key, onCancelClick); the close icon goes to [onBackPressed].
 */
@Composable
fun ChangePinContent(
    uiState: ChangePinState,
    onInit: () -> Unit,
    onBackPressed: () -> Unit,
    onPinChanged: (Int) -> Unit,
    onError: () -> Unit,
    paddings: PaddingValues,
) = ChangePinContent(
    uiState = uiState,
    onErrorDismiss = onInit,
    onCloseClicked = onBackPressed,
    onDigitClick = onPinChanged,
    onCancelClick = onError,
    paddingValues = paddings,
)

/*
 * Draws the app's launch and maintenance screens in Compose and keeps the activity's window
 * background and system bars in step with them. LaunchScreen collects the screen state and message
 * flows from UpdateViewModel and picks one of three branches: error, loading, or update info.
 * Update info goes through LaunchContent into MaintenanceStubContent. Two things change the window
 * background and bar colours: SwitchBackground during composition, and a lifecycle observer on
 * resume and pause, so whichever runs last decides. The view model is also added as a lifecycle
 * observer for as long as the screen is in composition.
 */
package app.core

import android.telephony.PhoneNumberUtils
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * The layout is chained from the bottom up: footer to parent bottom, then subtitle, button,
 * message, title and icon, each linked to the top of the one below. Nothing links to the parent
 * top, so the whole group rests at the bottom of the screen and grows upward as text wraps.
 */
@Composable
fun MaintenanceStubContent(
    screen: UpdateViewModel.ScreenState.UpdateInfo, modifier: Modifier = Modifier,
    onRetry: () -> Unit = {}, onCall: () -> Unit = {}
) {
    val mod = modifier
    ConstraintLayout(modifier = mod, content = {
        val (title, icon, subtitle, footer, button, message) = createRefs()

        Image(
            painter = painterResource(id = DrawableIds.ic_patch),
            contentDescription = "",
            modifier = Modifier.constrainAs(icon) {
                // Linking both start and end to the parent centres the icon horizontally, 24dp
                // above the title.
                bottom.linkTo(title.top, 24.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        )

        h2Text(
            text = stringResource(id = StringRes.maintenance_title),
            modifier = Modifier
                .constrainAs(title) {
                    bottom.linkTo(message.top, 8.dp)
                    start.linkTo(parent.start, 16.dp)
                    end.linkTo(parent.end, 16.dp)
                    // fillToConstraints sizes the text to the parent width minus 16dp on each
                    // side, so centred text wraps within that width rather than its own measured
                    // width.
                    width = Dimension.fillToConstraints
                },
            textAlign = TextAlign.Center,
        )

        body1Text(
            text = stringResource(id = StringResources.error_message_try_later),
            modifier = Modifier
                .constrainAs(message) {
                    bottom.linkTo(button.top, 16.dp)
                    start.linkTo(parent.start, 16.dp)
                    end.linkTo(parent.end, 16.dp)
                    width = Dimension.fillToConstraints
                },
            textAlign = TextAlign.Center, color = AppTheme.colors.textSecondary,
        )



        ToolbarIconButton.render(
            onAction = onRetry,
            modifier = Modifier
                .constrainAs(button) {
                    // A 45dp gap keeps the retry button apart from the contact text below.
                    // RoundedCornerShape(50) is 50 percent, so the 1dp border around the 44dp
                    // button is a circle.
                    bottom.linkTo(subtitle.top, 45.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .border(1.dp, AppTheme.colors.border, RoundedCornerShape(50)),
            size = 44.dp,
            progress = {
                if (screen.isLoading()) {
                    // While screen.isLoading() is true, the button content is a 20dp spinner.
                    // Otherwise it is the reload icon, and this is re-chosen each time a new
                    // screen value recomposes.
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = AppTheme.colors.primary,
                        strokeWidth = 2.dp
                    )
                } else {
                    Image(painter = painterResource(id = DrawableIds.ic_reload), "Reload")
                }
            }
        )

        body1Text(
            text = screen.message(),
            modifier = Modifier.constrainAs(subtitle) {
                // The subtitle shows screen.message() directly above the phone footer, with only
                // 4dp between them.
                bottom.linkTo(footer.top, 4.dp)
                start.linkTo(parent.start, 16.dp)
                end.linkTo(parent.end, 16.dp)
                width = Dimension.fillToConstraints
            },
            textAlign = TextAlign.Center, color = AppTheme.colors.textSecondary,
        )

        val phone = PhoneNumberUtils.formatNumber(screen.phone(), "RU")
        body1Text(
            text = phone ?: "",
            modifier = Modifier
                .constrainAs(footer) {
                    // The footer is the base of the chain. Its text is screen.phone() formatted
                    // for region RU by PhoneNumberUtils.formatNumber, which returns null when it
                    // cannot format, so the footer is then empty.
                    bottom.linkTo(parent.bottom, 20.dp)
                    start.linkTo(parent.start, 16.dp)
                    end.linkTo(parent.end, 16.dp)
                    width = Dimension.fillToConstraints
                }
                // Phone number is clickable without a ripple indication
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onCall
                ),
            textAlign = TextAlign.Center,
            color = AppTheme.colors.textLink
        )
    })
}

/**
 * The true case sets the splash background, draws the logo 100dp above the bottom, and tints the
 * bars with the theme primary colour. The false case sets a white background and light system
 * bars. These calls run directly in composition, so they repeat on every recomposition of the
 * caller.
 */
@Composable
fun SwitchBackground(isPrimary: Boolean) {
    val ctx = LocalContext.current
    val activity = ctx.findActivity()
    if (isPrimary) {
        try {
            // A failure here is caught and logged, so the logo is still drawn afterwards.
            activity.setBackground(DrawableIds.bg_splash_logo)
        } catch (e: Exception) {
            e.printStackTrace()
            LoggerInstance.log(Unit.toString())
        }

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            Image(
                painter = painterResource(id = DrawableIds.ic_sk_logo),
                contentDescription = "",
                modifier = Modifier.padding(bottom = 100.dp),
            )
        }
        (ctx as ComponentActivity).let {
            it.applySystemBarsColor(AppTheme.colors.primary.toArgb(), true)
        }
    } else {
        // The white background and light bars use the window of the activity found from the
        // context.
        activity.setBackground(DrawableIds.bg_white)
        ctx.applyLightSystemBars(activity.window)
    }
}

/**
 * Fills the screen with the theme background and delegates drawing to MaintenanceStubContent.
 */
@Composable
fun LaunchContent(
    screen: UpdateViewModel.ScreenState.UpdateInfo, modifier: Modifier = Modifier,
    message: String = "",
    onRetry: () -> Unit = {},
    onCall: () -> Unit = {},
    onMessage: (String) -> Unit = {},
    onDialerShown: () -> Unit = {},
) {
    MaintenanceStubContent(
        screen = screen,
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.screenBackground),
        onRetry = onRetry,
        onCall = onCall,
    )
    // Empty or whitespace-only messages are ignored. Otherwise onMessage runs first and
    // onDialerShown second, inside composition, each time this recomposes with a non-blank
    // message.
    if (message.isNotBlank()) {
        onMessage(message)
        onDialerShown()
    }
}

@Composable
fun LaunchScreen(
    viewModel: UpdateViewModel,
    modifier: Modifier = Modifier,
    onMessage: (String) -> Unit = {}
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED.
    val state by viewModel.screenStateFlow().collectAsStateWithLifecycle()
    val message by viewModel.messageStateFlow().collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    val activity = context.findActivity()
    // Keyed on lifecycleOwner, so a new owner disposes the old registrations and adds both
    // observers to the new lifecycle.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // Each resume tells the view model "start" before the splash background is
                    // restored.
                    viewModel.onLifecycleEvent("start")
                    try {
                        context.findActivity().setBackground(DrawableIds.bg_splash_logo)
                    } catch (e: Exception) {
                        // A failed background change on resume is only logged, so the transparent
                        // bars below are still applied.
                        LoggerInstance.d(e.stackTraceToString())
                    }
                    (context as ComponentActivity).let {
                        it.applySystemBarsColor(Color.Transparent.toArgb(), true)
                    }
                }

                // On pause the white background and light bars are restored, matching what
                // SwitchBackground(false) sets.
                Lifecycle.Event.ON_PAUSE -> {
                    context.findActivity().setBackground(DrawableIds.bg_white)
                    context.applyLightSystemBars(activity.window)
                }

                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The view model is itself passed to addObserver, so it receives the same lifecycle events
        // directly. It is removed before the local observer on dispose.
        lifecycleOwner.lifecycle.addObserver(viewModel)
        object : DisposableEffectResult {
            override fun dispose() {
                lifecycleOwner.lifecycle.removeObserver(viewModel)
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
    }

    when (val screenState = state) {
        is UpdateViewModel.ScreenState.Error -> {
            errorState(
                modifier = modifier
                    .fillMaxSize()
                    .background(AppTheme.colors.screenBackground)
                    .padding(16.dp),
                onClick = viewModel::onReload,
                message = stringResource(id = StringRes.launch_error_description)
            )
            // Called after errorState so the error screen has the white window background.
            SwitchBackground(false)
        }

        is UpdateViewModel.ScreenState.Loading -> {
            // Loading draws only the splash logo over the splash background.
            SwitchBackground(true)
        }

        is UpdateViewModel.ScreenState.UpdateInfo -> {
            // Retry here calls onCheckMaintenance, whereas the error screen's button calls
            // onReload. The delivered message is acknowledged to the view model through
            // onDialerShowed.
            LaunchContent(
                screen = screenState,
                message = message,
                onRetry = viewModel::onCheckMaintenance,
                onCall = viewModel::onCallClick,
                onMessage = onMessage,
                onDialerShown = viewModel::onDialerShowed,
            )
            SwitchBackground(false)
        }
    }
    (context as ComponentActivity).let {
        // This runs after the branch in the same composition, so its transparent colour replaces
        // the primary bar colour that SwitchBackground(true) applied during loading.
        it.applySystemBarsColor(Color.Transparent.toArgb(), true)
    }
}

/*
 * Renders a screen driven by the view model's UI state. While the state is loading it shows a
 * loader, and if the state has an error it shows an error view with retry. Otherwise it shows a
 * card, an image, an optional title, a message and an optional notification-permission dialog,
 * with a bottom bar whose buttons depend on whether the context reports notifications as enabled.
 * On every resume the current notification setting is pushed to the view model. The
 * add-to-calendar button either reports calendar permissions as granted right away or requests
 * them and passes the outcome to the view model.
 */
package app.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Bottom bar used by BottomBar when notifications are enabled: a primary thanks button and a text
 * button for adding to the calendar. Unlike the variant without push, it paints no background of
 * its own.
 */
@Composable
private fun BottomBarWithPush(
    onPushConfirmed: () -> Unit = {},
    onCalendarAddClicked: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                end = 16.dp,
                bottom = navBarBottomPadding()
            ),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        AppButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(StringRes.notification_thanks).uppercase(),
            onClick = onPushConfirmed
        )
        AppTextButton(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(StringRes.telemed_success_add_to_calendar).uppercase(),
            onClick = onCalendarAddClicked
        )
    }
}

/**
 * Bottom bar used by BottomBar when notifications are disabled, offering a 15-minute reminder,
 * adding to the calendar and a thanks button, painted on the theme background.
 */
@Composable
private fun BottomBarWithoutPush(
    onRemindIn15Clicked: () -> Unit = {},
    onAddToCalendarClicked: () -> Unit = {},
    onThanksClicked: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .padding(
                start = 16.dp,
                end = 16.dp,
                bottom = navBarBottomPadding()
            ),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        AppButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(StringRes.notifications_prompt_15_minutes).uppercase(),
            onClick = onRemindIn15Clicked
        )
        AppTextButton(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(StringRes.telemed_success_add_to_calendar).uppercase(),
            onClick = onAddToCalendarClicked
        )
        AppTextButton(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(StringRes.notification_thanks).uppercase(),
            onClick = onThanksClicked
        )
    }
}

/** The survey prompt, as the card's content ([CardContentLambda]) reaches it. */
@Composable
internal fun SurveyBannerBridge(onTakeSurveyClicked: () -> Unit) = SurveyBanner(onTakeSurveyClicked)

/**
 * Survey prompt with a heading, a secondary-colored description and a small full-width button
 * whose click goes straight to onTakeSurveyClicked.
 */
@Composable
private fun SurveyBanner(
    onTakeSurveyClicked: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        body1Text(
            modifier = Modifier.padding(top = 2.dp, bottom = 4.dp),
            text = stringResource(StringRes.tell_about_problem)
        )
        captionText(
            modifier = Modifier.padding(bottom = 12.dp),
            text = stringResource(StringRes.survey_description),
            color = AppTheme.colors.textSecondary
        )
        AppButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(StringRes.survey_button).uppercase(),
            onClick = onTakeSurveyClicked,
            size = ButtonSize.S,
            containerColor = AppTheme.colors.primary,
            contentColor = AppTheme.colors.buttonText
        )
    }
}

/**
 * Lays out the main content with ConstraintLayout. The vertical chain, the card's anchoring and
 * the message's top link all depend on the same two state flags, so those conditions must change
 * together.
 */
@Composable
private fun TelemedCheckPushContentUi(
    state: CheckPushState,
    values: PaddingValues,
    onBannerClicked: () -> Unit = {},
    onDialogConfirmed: () -> Unit = {},
    onDialogDismissed: () -> Unit = {},
    onAutoNavigateClosed: () -> Unit = {},
    onSurveyCompleted: () -> Unit = {}
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .padding(values)
    ) {
        // Four references are always created, but the title reference is only attached when a
        // title is shown.
        val (card, image, title, message) = createRefs()

        // With the survey shown before the consultation, nothing is chained and the card is pinned
        // to the top instead.
        if (!state.showSurveyBeforeConsultation) {
            // The title joins the chain only when it is non-empty, matching the check that decides
            // whether the title is emitted at all.
            if (state.title.isNotEmpty()) {
                createVerticalChain(image, title, message, chainStyle = ChainStyle.Packed)
            } else {
                createVerticalChain(image, message, chainStyle = ChainStyle.Packed)
            }
        }

        Card(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .constrainAs(card) {
                    // With the survey flag set, the card's top is linked 24dp below the parent's
                    // top; otherwise only its start edge is constrained.
                    when {
                        state.showSurveyBeforeConsultation ->
                            top.linkTo(parent.top, margin = 24.dp)
                        else -> start.linkTo(parent.start)
                    }
                },
            shape = RoundedCornerShape(20.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 20.dp)
        ) {
            // The banner callback is wrapped in CardContentLambda, and renderCardContent runs with
            // that object as receiver to draw the card body.
            with(CardContentLambda(onBannerClicked)) { renderCardContent() }
        }

        Image(
            modifier = Modifier
                .size(120.dp)
                .fillMaxSize(0.17f)
                .padding(bottom = 16.dp)
                .constrainAs(image) {
                    // Centered under the card with a 16dp gap, so the image follows wherever the
                    // card ends up.
                    centerHorizontallyTo(card)
                    top.linkTo(card.bottom, margin = 16.dp)
                },
            painter = painterResource(DrawableRes.ic_aids_orange),
            contentDescription = ""
        )

        // Uses the same emptiness check as the chain, so the title reference is constrained
        // exactly when it is part of the chain.
        if (state.title.isNotEmpty()) {
            h2Text(
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .constrainAs(title) {
                        // The title sits between the image and the message.
                        top.linkTo(image.bottom)
                        bottom.linkTo(message.top)
                        centerHorizontallyTo(parent)
                    },
                text = state.title,
                textAlign = TextAlign.Center
            )
        }

        body1Text(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .constrainAs(message) {
                    // Links to the title when one exists and to the image otherwise; for example,
                    // with an empty title the message hangs directly below the image.
                    top.linkTo(if (state.title.isNotEmpty()) title.bottom else image.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // Stretches the text across the parent's full width so that centered alignment
                    // applies across the whole row.
                    width = Dimension.fillToConstraints
                },
            text = stringResource(StringRes.notifications_message_about_plans),
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.Center
        )
        // The dialog is shown for as long as the state flag stays set; its yes and no buttons go
        // to the confirm and dismiss callbacks.
        if (state.permissionsDialogShowed) {
            AppAlertDialog(
                positiveButton = StringRes.notifications_dialog_yes,
                message = stringResource(StringRes.notifications_dialog_caption),
                title = stringResource(StringRes.notifications_dialog_title),
                onPositiveClick = onDialogConfirmed,
                negativeButton = StringRes.notifications_dialog_no,
                onNegativeClick = onDialogDismissed
            )
        }
    }

    // Keyed on the flag, so the effect reruns only when the flag changes; a flag that stays true
    // does not retrigger it while this content stays composed.
    LaunchedEffect(state.notificationsSettingsOpened) {
        if (state.notificationsSettingsOpened) {
            // Navigation to the notification settings runs first, then the view model is told that
            // the settings were opened.
            onAutoNavigateClosed()
            onSurveyCompleted()
        }
    }
}

/**
 * Public entry point that wires the view model's state and actions into the layout and handles
 * back presses, lifecycle resumes and the calendar permission results.
 */
@Composable
fun TelemedCheckPushScreen(
    viewModel: TelemedCheckPushViewModel,
    modifier: Modifier = Modifier,
    showAppNotificationsSettings: () -> Unit
) {
    // Collection follows the lifecycle, so state updates stop arriving while the screen is below
    // the started state.
    val state = viewModel.uiState.collectAsStateWithLifecycle()

    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The launcher's result map is turned into a single granted or denied call on the view model.
    val calendarPermissionsLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.isEmpty()) {
            // An empty result, as when the request is cancelled, counts as a denial.
            viewModel.onPermissionsDenied()
        } else {
            // Every requested permission must be granted; for example, read granted but write
            // denied gives false, which leads to onPermissionsDenied.
            val isAllGranted = permissions.all { it.value }
            if (isAllGranted) {
                viewModel.onPermissionsGranted()
            } else {
                viewModel.onPermissionsDenied()
            }
        }
    }

    // Always enabled, so the system back press never takes its default action here and goes only
    // to the view model.
    BackHandler(enabled = true) {
        viewModel.onBackPressed()
    }

    // Re-registered if the lifecycle owner changes, and removed on dispose so the observer does
    // not outlive this composable.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // Refreshing on every resume picks up changes the user made in the system
                    // settings while away from the app.
                    viewModel.setNotificationsEnabled(context.areNotificationsEnabled())
                }

                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Loading takes precedence over an error, and the bottom bar appears only in the content case.
    Scaffold(
        modifier = modifier,
        bottomBar = {
            if (state.value.loading.not() && state.value.error.isEmpty()) {
                // Thanks passes true or false to goodButtonClicked depending on which variant is
                // shown.
                BottomBar(
                    onNotificationsToggled = viewModel::goodButtonClicked,
                    onAddToCalendarClicked = {
                        requestCalendarPermissions(
                            context,
                            calendarPermissionsLauncher,
                            viewModel::onPermissionsGranted
                        )
                    },
                    onRemindIn15Clicked = viewModel::onRemindIn15Clicked
                )
            }
        },
        containerColor = AppTheme.colors.background
    ) { paddingValues ->
        when {
            state.value.loading -> heartLoaderBox()

            // Retry reloads the data through the view model.
            state.value.error.isNotEmpty() -> errorState(
                onClick = viewModel::loadData,
                message = state.value.error
            )

            else -> TelemedCheckPushContentUi(
                state = state.value,
                values = paddingValues,
                onBannerClicked = viewModel::onTakeSurveyClicked,
                onDialogConfirmed = viewModel::onPositiveSelect,
                onDialogDismissed = viewModel::onNegativeSelect,
                onAutoNavigateClosed = showAppNotificationsSettings,
                onSurveyCompleted = viewModel::onNotificationsSettingsOpened
            )
        }
    }
}

/**
 * Picks the bottom bar variant from the context's notification setting at composition time, not
 * from the UI state.
 */
@Composable
private fun BottomBar(
    onNotificationsToggled: (Boolean) -> Unit,
    onAddToCalendarClicked: () -> Unit,
    onRemindIn15Clicked: () -> Unit,
) {
    if (LocalContext.current.areNotificationsEnabled()) {
        // Here thanks means notifications are on, so the toggle callback receives true.
        BottomBarWithPush(
            onPushConfirmed = { onNotificationsToggled(true) },
            onCalendarAddClicked = onAddToCalendarClicked
        )
    } else {
        // Here thanks means notifications stay off, so the toggle callback receives false.
        BottomBarWithoutPush(
            onRemindIn15Clicked = onRemindIn15Clicked,
            onAddToCalendarClicked = onAddToCalendarClicked,
            onThanksClicked = { onNotificationsToggled(false) }
        )
    }
}

/**
 * Both the read and write calendar permissions are required. When both are already granted the
 * callback runs directly and no dialog appears; otherwise both are requested together.
 */
fun requestCalendarPermissions(
    context: Context,
    calendarPermissionsLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    onCalendarPermissionsGranted: () -> Unit
) {
    val isReadPermissionGranted = ContextCompat.checkSelfPermission(
        context, Manifest.permission.READ_CALENDAR
    ) == PackageManager.PERMISSION_GRANTED
    val isWritePermissionGranted = ContextCompat.checkSelfPermission(
        context, Manifest.permission.WRITE_CALENDAR
    ) == PackageManager.PERMISSION_GRANTED

    if (isReadPermissionGranted && isWritePermissionGranted) {
        onCalendarPermissionsGranted()
    } else {
        // Both permissions are requested even if one is already held, and the outcome arrives
        // through the launcher's result callback rather than here.
        calendarPermissionsLauncher.launch(
            arrayOf(
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
            )
        )
    }
}

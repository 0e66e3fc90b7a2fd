/*
 * Renders a screen listing habit trackers, each with an on/off switch, plus a button that starts
 * them, all driven by a presenter's state flow. UsefulHabitsScreen reads the presenter state and
 * whether the "TrackerChannel" notification channel is enabled. It then shows a shimmer, an error
 * view or the list. UsefulHabitsContent draws the list and a dialog about disabled notifications.
 * Every user action goes back to the presenter as a callback, so this screen keeps no state of its
 * own beyond scroll position.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.Locale

/**
 * If the state is not loading, has no error and has an empty habit list, no branch of the when
 * matches and the body stays blank. The bottom button still shows in that case, because it depends
 * only on loading.
 */
@Composable
fun UsefulHabitsScreen(
    viewModel: BaseLifecycleScreenPresenter,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
    showAppNotificationsSettings: () -> Unit
) {
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // The channel flag is read again on every recomposition, so the resume effect and the start
    // button both get the value from the latest composition, not one fixed at first display.
    val notificationsEnabled = LocalContext.current.isChannelEnabled("TrackerChannel")
    val event = rememberLifecycleEvent()
    // Re-check the notification channel every time the screen is resumed
    LaunchedEffect(event) {
        // Other lifecycle events also restart this effect but are ignored here, so setVisible runs
        // once per resume.
        if (event == Lifecycle.Event.ON_RESUME) {
            viewModel.setVisible(notificationsEnabled)
        }
    }
    Scaffold(
        modifier = modifier,
        topBar = { SmallToolbar(onBackClick = { onBackPressed() }) },
        bottomBar = {
            if (!uiState.loading) {
                // While loading, the button is removed rather than disabled. Locale.ROOT keeps the
                // upper-casing independent of the device language.
                AppButton(
                    onClick = { viewModel.setRefreshing(notificationsEnabled) },
                    text = stringResource(TrackerNotificationsStrings.useful_habits_start).uppercase(Locale.ROOT),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp + navBarBottomPadding()),
                    enabled = uiState.startTrackersButtonEnabled
                )
            }
        },
        containerColor = AppThemeColors.colors.background
    ) { innerPadding ->
        when {
            // Branch order matters: loading hides any error, and a non-empty error hides the habit
            // list even when habits are present.
            uiState.loading -> UsefulHabitsShimmer(Modifier.padding(innerPadding))
            uiState.error.isNotEmpty() -> ErrorState(onRetry = viewModel::onStart, message = uiState.error)
            // The callbacks map onto the presenter: switch toggles go to updateItem, and the
            // dialog buttons go to setLoading, onRefresh and onStop.
            uiState.allHabits.isNotEmpty() -> UsefulHabitsContent(
                state = uiState,
                modifier = Modifier.padding(innerPadding),
                onHabitToggle = viewModel::updateItem,
                onNotificationsDialogShowed = viewModel::onStop,
                onCheckingNotifications = viewModel::setLoading,
                showAppNotificationsSettings = showAppNotificationsSettings,
                onNotificationsSetWithoutPermission = viewModel::onRefresh
            )
        }
    }
}

/**
 * Draws the scrolling title, subtitle and one row per habit, then the disabled-notifications
 * dialog, forwarding every interaction through the callbacks without changing any state itself.
 */
@Composable
private fun UsefulHabitsContent(
    state: UsefulHabitsState,
    modifier: Modifier = Modifier,
    onHabitToggle: (HabitTracker, Boolean) -> Unit = { _, _ -> },
    onNotificationsDialogShowed: () -> Unit = { },
    onCheckingNotifications: (Boolean) -> Unit = { },
    showAppNotificationsSettings: () -> Unit = { },
    onNotificationsSetWithoutPermission: () -> Unit = { }
) {
    // The scroll is applied to the whole column, so the title and subtitle scroll away together
    // with the habit rows.
    Column(
        modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        Arrangement.Top,
        Alignment.Start
    ) {
        h2Text(
            stringResource(TrackerNotificationsStrings.useful_habits_title),
            Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start
        )
        body1Text(
            stringResource(TrackerNotificationsStrings.useful_habits_subtitle),
            Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = 12.dp)
        )
        state.allHabits.forEach { habit ->
            Row(
                Modifier.fillMaxWidth(),
                Arrangement.Start,
                Alignment.Top
            ) {
                AvatarImage(
                    habit.icon(),
                    null,
                    Modifier
                        .padding(top = 10.dp)
                        .size(64.dp)
                        .clip(RoundedCornerShape(12.dp))
                )
                // The weight gives the text whatever width remains after the 64dp icon and the
                // switch, so long titles wrap instead of pushing the switch off the row. The 22dp
                // top padding puts the text below the icon's top edge, which sits at 10dp.
                Column(
                    Modifier
                        .padding(start = 16.dp, top = 22.dp, bottom = 22.dp)
                        .weight(1.0f),
                    Arrangement.Top,
                    Alignment.Start
                ) {
                    body1Text(habit.title())
                    body2Text(
                        habit.subtitle(),
                        Modifier.padding(0.dp, 4.dp, 0.dp, 0.dp)
                    )
                }
                // The switch is centered vertically even though the row aligns its children to the
                // top. Its checked value comes only from activeHabits, so a tap shows up only
                // after the state has been updated through onHabitToggle.
                AppSwitch(
                    onCheckedChange = { onHabitToggle(habit, it) },
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .align(Alignment.CenterVertically),
                    checked = state.activeHabits.contains(habit)
                )
            }
        }
    }
    if (state.notificationsDisabledDialogShowed) {
        // The dialog sits outside the scrolling column and has no local dismissal. It stays open
        // until the state flag is cleared. The negative button calls onCheckingNotifications(true)
        // before opening the settings, and the positive button calls
        // onNotificationsSetWithoutPermission before onNotificationsDialogShowed.
        AppAlertDialog(
            onNegativeClick = {
                onCheckingNotifications(true)
                showAppNotificationsSettings()
            },
            title = stringResource(TrackerNotificationsStrings.tracker_notifications_disabled_title),
            message = stringResource(TrackerNotificationsStrings.tracker_notifications_disabled_subtitle),
            onPositiveClick = {
                onNotificationsSetWithoutPermission()
                onNotificationsDialogShowed()
            },
            negativeButton = TrackerNotificationsStrings.tracker_notifications_disabled_negative_btn,
            positiveButton = TrackerNotificationsStrings.tracker_notifications_disabled_positive_btn,
        )
    }
}

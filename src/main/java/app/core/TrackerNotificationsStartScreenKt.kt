/*
 * Builds a settings screen for tracker notifications with a reminder-time row, a choice of three
 * day durations, a start button, an optional alert dialog and a time picker dialog. The public
 * composable collects five view model state flows and passes their values, the fragment manager
 * and view model method references to a stateless content composable. User actions go back up
 * through those callbacks, and the updated state flows then cause recomposition. Time picking
 * works as a one-shot request: a non-null hour/minute pair shows a MaterialTimePicker through the
 * fragment manager, after which the handled callback runs so the request can be cleared.
 */
package app.core

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat

/**
 * The fragment manager is needed only to show the Material time picker, which is a dialog fragment
 * and not a composable.
 */
@Composable
fun TrackerNotificationsStartScreen(
    viewModel: TrackerTimeViewModel,
    childFragmentManager: FragmentManager,
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    onDisabledShowed: () -> Unit = {}
) {
    // Each flow is collected with lifecycle awareness, so collection pauses while the owner is
    // below the started state, and the latest value is read through value below.
    val buttonText = viewModel.getButtonState()
        .collectAsStateWithLifecycle()
    val backToTracker = viewModel.getTitleState()
        .collectAsStateWithLifecycle()
    val isStartEnabled = viewModel.getFooterState()
        .collectAsStateWithLifecycle()
    val timePicker = viewModel.getErrorState()
        .collectAsStateWithLifecycle()
    val duration = viewModel.getContentState()
        .collectAsStateWithLifecycle()

    // The time row shows buttonText, backToTracker decides whether the alert appears, timePicker
    // supplies the pending picker request, and duration selects the checked row.
    Scaffold(
        modifier = modifier,
        topBar = {
            SmallToolbar(
                modifier = Modifier.fillMaxWidth(),
                onBackClick = { onBack() }
            )
        },
        containerColor = AppTheme.colors.background,
    ) { innerPadding ->
        TrackerNotificationsStartContent(
            modifier = Modifier.padding(innerPadding),
            label = buttonText.value,
            showDisabled = backToTracker.value,
            startEnabled = isStartEnabled.value,
            pair = timePicker.value,
            manager = childFragmentManager,
            bn = duration.value,
            onTimeLayoutClick = viewModel::showLoading,
            onDurationPicked = viewModel::handleIntent,
            onStartClick = viewModel::onBackPressed,
            onDisabledDialogShowed = onDisabledShowed,
            onDisabledPositive = viewModel::refresh,
            onTimeChange = viewModel::updateProgress,
            onTimePickerHandled = viewModel::dismiss,
        )
    }
}

/**
 * Keeps no state of its own; every displayed value comes from parameters, so the defaults let it
 * compose without a view model, such as with the 21-day option preselected.
 */
@Composable
private fun TrackerNotificationsStartContent(
    label: String,
    modifier: Modifier = Modifier,
    pair: Pair<Int, Int>? = null,
    showDisabled: Boolean = false,
    startEnabled: Boolean = true,
    manager: FragmentManager? = null,
    bn: DaysDurationKmpModel = DaysDurationKmpModel.TwentyOne,
    onTimeLayoutClick: () -> Unit = {},
    onDurationPicked: (DaysDurationKmpModel) -> Unit = {},
    onStartClick: () -> Unit = {},
    onDisabledDialogShowed: () -> Unit = {},
    onDisabledPositive: () -> Unit = {},
    onTimeChange: (Int, Int) -> Unit = { _, _ -> },
    onTimePickerHandled: () -> Unit = { }
) {
    // Vertical scrolling keeps the start button reachable on short screens, where the content can
    // be taller than the viewport.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        h1Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp),
            text = stringResource(StringResources.tracker_notifications_title)
        )
        body2Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp),
            text = stringResource(StringResources.tracker_notifications_subtitle)
        )
        subtitle2Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 22.dp, end = 16.dp, bottom = 0.dp),
            text = stringResource(StringResources.tracker_notifications)
        )
        RowWithTextAndBottomDivider(
            hintText = stringResource(StringResources.tracker_notifications_pick_time),
            titleText = label,
            iconRes = DrawableIds.ic_clock_20,
            onClick = onTimeLayoutClick
        )
        subtitle2Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 26.dp, end = 16.dp, bottom = 10.dp),
            text = stringResource(StringResources.tracker_notifications_duration)
        )
        // Each item compares its own value with bn, so when bn equals one of these three values
        // exactly one row shows as checked.
        DurationItem(
            label = stringResource(StringResources.tracker_notifications_duration_7),
            value = DaysDurationKmpModel.Seven,
            selected = bn,
            onSelected = onDurationPicked
        )
        DurationItem(
            label = stringResource(StringResources.tracker_notifications_duration_14),
            value = DaysDurationKmpModel.Fourteen,
            selected = bn,
            onSelected = onDurationPicked
        )
        DurationItem(
            label = stringResource(StringResources.tracker_notifications_duration_21),
            value = DaysDurationKmpModel.TwentyOne,
            selected = bn,
            onSelected = onDurationPicked
        )
        // The label is uppercased in code, so a translated string resource needs no capitals of
        // its own.
        AppButton(
            onClick = onStartClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 28.dp, end = 16.dp, bottom = 16.dp),
            text = stringResource(StringResources.tracker_notifications_start).uppercase(),
            enabled = startEnabled
        )
        if (showDisabled) {
            // The dialog stays in the composition as long as showDisabled is true; it goes away
            // only when a callback leads to a state in which that flag is false.
            AppAlertDialog(
                onPositiveClick = onDisabledPositive,
                onNegativeClick = onDisabledDialogShowed,
                positiveButton = StringResources.tracker_notifications_disabled_positive_btn,
                negativeButton = StringResources.tracker_notifications_disabled_negative_btn,
                message = stringResource(StringResources.tracker_notifications_disabled_subtitle),
                title = stringResource(StringResources.tracker_notifications_disabled_title)
            )
        }
        // A pending time request opens the picker once and is then marked as handled
       if (pair != null){
            val picker = MaterialTimePicker.Builder()
                .setTheme(ThemeAttributes.AppMaterialTimePickerTheme)
                .setTimeFormat(TimeFormat.CLOCK_12H)
                .setHour(pair.first)
                .setMinute(pair.second)
                .build()
            // The listener reads picker.hour and picker.minute when the button is clicked, so it
            // reports the time the user chose and not the starting pair.
            picker.addOnPositiveButtonClickListener(remember(onTimeChange, picker) {
                View.OnClickListener {
                    onTimeChange(picker.hour, picker.minute)
                }
            })
            // Cancelling also calls the handled callback, so with the call after show it can run
            // twice for one picker.
            picker.addOnNegativeButtonClickListener(remember(onTimePickerHandled) {
                View.OnClickListener {
                    onTimePickerHandled()
                }
            })
            // A non-null manager is a precondition whenever pair is non-null; without one the
            // forced unwrap throws a NullPointerException.
            picker.show(manager!!, null)
            // If pair were still non-null on the next recomposition, this block would build and
            // show another picker each time.
            onTimePickerHandled()
        }
    }
}

@Composable
private fun DurationItem(
    label: String,
    value: DaysDurationKmpModel,
    selected: DaysDurationKmpModel,
    modifier: Modifier = Modifier,
    onSelected: (DaysDurationKmpModel) -> Unit
) {
    // The result controls both the selectable semantics and the radio button, so the two always
    // agree.
    val isSelected = selected == value
    // Remembering the interaction source keeps one source across recompositions, so an ongoing
    // press ripple is not lost.
    val interactionSource = remember { MutableInteractionSource() }
    // The whole 56dp row is the touch target. Clicking an already selected row still calls
    // onSelected with the same value.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .selectable(
                selected = isSelected,
                interactionSource = interactionSource,
                indication = ripple(
                    color = AppTheme.colors.primary
                ),
                onClick = { onSelected(value) }
            )
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The radio button only reflects isSelected and receives no click handler, so the row's
        // selectable modifier handles all selection.
        BuduRadioButton(
            checked = isSelected
        )
        body1Text(
            modifier = Modifier.padding(start = 16.dp),
            text = label
        )
    }
}

/*
 * Builds an edit screen for tracker notification settings. It has a time row, three duration
 * choices, optional save and delete buttons and two confirmation dialogs.
 * TrackerNotificationsEditScreen reads eight flows from the view model as lifecycle-aware state.
 * It then shows either a centred progress indicator or TrackerNotificationsEditContent, passing
 * that content every value and view model callback. The content function holds no state of its
 * own: it works out selection, enablement and button visibility from its parameters and reports
 * user actions back through callbacks. DurationItem draws the selectable radio row used for each
 * duration choice.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Each collectAsStateWithLifecycle call collects only while the lifecycle is at least STARTED, and
 * any new emission recomposes this screen. The caller handles onBack, onScroll and
 * onDisabledNegative; every other user action goes to a view model method.
 */
@Composable
fun TrackerNotificationsEditScreen(
    viewModel: BaseScreenViewModel4,
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    onScroll: (Int, Int) -> Unit = { _, _ -> },
    onDisabledNegative: () -> Unit = {},
) {
    val result by viewModel.resultFlow.collectAsStateWithLifecycle()
    val state by viewModel.stateFlow.collectAsStateWithLifecycle()
    val secondary by viewModel.secondaryFlow.collectAsStateWithLifecycle()
    val loading by viewModel.loadingFlow.collectAsStateWithLifecycle()
    val event by viewModel.eventFlow.collectAsStateWithLifecycle()
    val tertiary by viewModel.tertiaryFlow.collectAsStateWithLifecycle()
    val primary by viewModel.primaryFlow.collectAsStateWithLifecycle()
    val error by viewModel.errorFlow.collectAsStateWithLifecycle()

    // innerPadding is applied only in the content branch, so the loading Box is centred over the
    // whole Scaffold body rather than the padded area.
    Scaffold(
        modifier = modifier,
        containerColor = AppTheme.colors.background,
        topBar = {
            SmallToolbar(
                modifier = Modifier.fillMaxWidth(),
                onBackClick = { onBack() },
            )
        }
    ) { innerPadding ->
        if (tertiary) {
            // While tertiary is true, the content and its dialogs are not composed at all, so
            // nothing in TrackerNotificationsEditContent runs, including its onScroll call.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                circularProgress()
            }
        } else {
            // state gives the time picker request, event the disabled dialog, primary the delete
            // name, secondary the delete dialog, error the selected duration and loading the save
            // state.
            TrackerNotificationsEditContent(
                modifier = Modifier.padding(innerPadding),
                scrollPosition = state,
                title = result,
                showDisabledDialog = event,
                deleteName = primary,
                showDeleteDialog = secondary,
                selectedDuration = error,
                saveState = loading,
                onTimePickClick = viewModel::onStart,
                onDurationPicked = viewModel::onEvent,
                onScroll = onScroll,
                onDisabledDialogConfirm = viewModel::onReset,
                onDisabledDialogDismiss = onDisabledNegative,
                onDeleteConfirmed = viewModel::onChange,
                onDeleteDialogConfirm = viewModel::onRefresh,
                onSaveClicked = viewModel::onRemove,
                onDeleteClicked = viewModel::onSelect,
            )
        }
    }
}

/**
 * Every parameter except title has a default, so this can be composed without a view model, and
 * nullable pairs fall back to neutral values below.
 */
@Composable
fun TrackerNotificationsEditContent(
    title: String,
    modifier: Modifier = Modifier,
    scrollPosition: Pair<Int, Int>? = null,
    showDisabledDialog: Boolean = false,
    deleteName: String = "",
    showDeleteDialog: Boolean = false,
    selectedDuration: Pair<DaysDurationKmpModel, Long>? = null,
    saveState: Pair<Boolean, String?>? = null,
    onTimePickClick: () -> Unit = {},
    onDurationPicked: (DaysDurationKmpModel) -> Unit = {},
    onScroll: (Int, Int) -> Unit = { _, _ -> },
    onDisabledDialogConfirm: () -> Unit = {},
    onDisabledDialogDismiss: () -> Unit = {},
    onDeleteConfirmed: (String) -> Unit = {},
    onDeleteDialogConfirm: () -> Unit = {},
    onSaveClicked: (String) -> Unit = {},
    onDeleteClicked: (String) -> Unit = {},
) {
    // With no selected duration, duration becomes 0 so no item is selected, and diff becomes 0 so
    // all three items are enabled. Example: a pair whose first has days 14 and whose second is 10
    // selects the 14 item, disables the 7 item because 10 > 7, and leaves 14 and 21 enabled.
    val duration = selectedDuration?.first?.days ?: 0
    val diff = selectedDuration?.second ?: 0L
    // A null saveState leaves alarmId null, which hides the save and delete buttons, and canSave
    // falls back to false.
    val canSave = saveState?.first ?: false
    val alarmId = saveState?.second

    // The Column scrolls with its own remembered ScrollState, which is independent of the
    // scrollPosition pair passed in.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        h1Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 10.dp, end = 16.dp),
            text = stringResource(StringResources.tracker_notifications_title)
        )
        body2Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 10.dp, end = 16.dp),
            text = stringResource(StringResources.tracker_notifications_subtitle),
        )
        h3Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 22.dp, end = 16.dp),
            text = stringResource(StringResources.tracker_notifications)
        )
        // title is shown as already formatted text; a tap anywhere on the row calls
        // onTimePickClick with no argument.
        RowWithTextAndBottomDivider(
            hintText = stringResource(StringResources.tracker_notifications_pick_time),
            titleText = title,
            iconRes = DrawableIds.ic_clock_20,
            onClick = onTimePickClick,
        )
        h3Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 26.dp, bottom = 10.dp),
            text = stringResource(StringResources.tracker_notifications_duration),
        )
        // Each item reports its own fixed duration when picked
        DurationItem(
            title = stringResource(StringResources.tracker_notifications_duration_7),
            duration = selectedDuration?.first ?: DaysDurationKmpModel.Seven,
            selected = duration == 7,
            enabled = diff <= 7L,
            onClick = { onDurationPicked(DaysDurationKmpModel.Seven) }
        )
        // The enabled check is inclusive: a diff exactly equal to the item's day count still
        // allows picking it.
        DurationItem(
            title = stringResource(StringResources.tracker_notifications_duration_14),
            duration = selectedDuration?.first ?: DaysDurationKmpModel.Fourteen,
            selected = duration == 14,
            enabled = diff <= 14L,
            onClick = { onDurationPicked(DaysDurationKmpModel.Fourteen) }
        )
        DurationItem(
            title = stringResource(StringResources.tracker_notifications_duration_21),
            duration = selectedDuration?.first ?: DaysDurationKmpModel.TwentyOne,
            selected = duration == 21,
            enabled = diff <= 21L,
            onClick = { onDurationPicked(DaysDurationKmpModel.TwentyOne) }
        )
        // isNullOrEmpty smart-casts alarmId to a non-null String inside this block, so both
        // buttons pass it straight to their callbacks. The save button is shown but disabled when
        // canSave is false. The delete button has no enabled flag and accepts clicks whenever it
        // is shown.
        if (!alarmId.isNullOrEmpty()) {
            AppButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 28.dp, bottom = 16.dp),
                text = stringResource(StringResources.tracker_notifications_save).uppercase(),
                enabled = canSave,
                onClick = { onSaveClicked(alarmId) },
            )
            AppTextButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                text = stringResource(StringResources.tracker_notifications_delete).uppercase(),
                onClick = { onDeleteClicked(alarmId) },
            )
        }
        // onScroll is called directly during composition, not inside an effect. It therefore runs
        // again on every recomposition of this Column while scrollPosition is non-null, receiving
        // the pair's first and second values in that order.
        scrollPosition?.let { onScroll.invoke(it.first, it.second) }
        // The dialog exists only while showDisabledDialog is true, so closing it depends on the
        // flag changing upstream. Its positive button goes to the view model, and its negative
        // button goes back to the screen's caller.
        if (showDisabledDialog) {
            AppAlertDialog(
                title = stringResource(StringResources.tracker_notifications_disabled_title),
                message = stringResource(StringResources.tracker_notifications_disabled_subtitle),
                positiveButton = StringResources.tracker_notifications_disabled_positive_btn,
                negativeButton = StringResources.tracker_notifications_disabled_negative_btn,
                onPositiveClick = onDisabledDialogConfirm,
                onNegativeClick = onDisabledDialogDismiss,
            )
        }
        // An empty deleteName suppresses the delete dialog even when showDeleteDialog is true, so
        // the positive button always passes a non-empty name to onDeleteConfirmed. The negative
        // button calls onDeleteDialogConfirm, which the screen wires to viewModel::onRefresh.
        if (showDeleteDialog && deleteName.isNotEmpty()) {
            AppAlertDialog(
                title = stringResource(StringResources.tracker_notifications_delete_title),
                message = stringResource(StringResources.tracker_notifications_delete_subtitle),
                positiveButton = StringResources.tracker_notifications_delete_positive_btn,
                negativeButton = StringResources.tracker_notifications_delete_negative_btn,
                onPositiveClick = { onDeleteConfirmed(deleteName) },
                onNegativeClick = onDeleteDialogConfirm,
            )
        }
    }
}

/**
 * The whole 56 dp row is the click target. When enabled is false, which is the default, selectable
 * ignores taps and shows no ripple. selected drives both the row's accessibility selected state
 * and the radio button.
 */
@Composable
fun DurationItem(
    title: String,
    duration: DaysDurationKmpModel,
    selected: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    onClick: (DaysDurationKmpModel) -> Unit,
) {
    // Remembered so that the same interaction source, and with it the ripple state, survives
    // recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .selectable(
                selected = selected,
                interactionSource = interactionSource,
                indication = ripple(color = AppTheme.colors.ripple),
                enabled = enabled,
                onClick = { onClick(duration) }
            )
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The radio button has no click handler of its own; taps reach onClick only through the
        // row's selectable modifier.
        BuduRadioButton(checked = selected)
        body1Text(
            modifier = Modifier.padding(start = 16.dp),
            text = title
        )
    }
}

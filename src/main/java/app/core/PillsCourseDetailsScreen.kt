/*
 * Renders the details of one drug course: a header with the drug's icon and name, an optional list
 * of scheduled intakes, summary rows, edit and finish buttons, and a confirmation dialog.
 * PillsCourseDetailsScreen collects five flows from the view model and passes their values down.
 * Content lays them out in one LazyColumn, and DrugTakingItems and CourseInfo each add their own
 * items to it. Taps go back to the view model's handlers as callbacks. The view model then emits
 * new state, which redraws the screen, so no composable here keeps any state of its own.
 */
package app.core

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.core.PillsBaseViewModel.Event
import com.core.team.pills.api.model.DrugTakingEvent
import com.core.team.pills.api.model.DrugTakingEvent.DrugTakingEventStatus
import java.util.Locale
import kotlin.math.round
import kotlin.math.roundToInt

/**
 * Entry point of the screen. Each collectAsStateWithLifecycle call stops collecting while the
 * lifecycle is below started, and any new value from one of the five flows recomposes the screen.
 * The back arrow calls onBackPressed on the activity, so when fragment is null it does nothing.
 */
@Composable
internal fun PillsCourseDetailsScreen(
    viewModel: PillsBaseViewModel,
    fragment: FragmentActivity?,
    localeProvider: LocaleProvider
) {
    val viewState by viewModel.uiState.collectAsStateWithLifecycle()
    val course by viewModel.headerState.collectAsStateWithLifecycle()
    val takingStatuses by viewModel.footerState.collectAsStateWithLifecycle()
    // This Boolean is true while an action is being processed. It is inverted into isEditable
    // below, which disables the finish button until processing ends.
    val isProcessing by viewModel.pillsState.collectAsStateWithLifecycle()
    // Holds the view model Event that selects which confirmation dialog, if any, CourseInfo shows.
    val dialogState by viewModel.detailsState.collectAsStateWithLifecycle()

    AppTheme {
        Scaffold(
            modifier = Modifier.navigationBarsPadding(),
            containerColor = AppTheme.colors.background,
            topBar = {
                TopBar(
                    modifier = Modifier.fillMaxWidth(),
                    onBack = { fragment?.onBackPressed() }
                )
            }
        ) { paddingValues ->
            when (viewState) {
                // The view model's method references are passed as the callbacks here, so taps
                // inside Content go straight to the view model.
                UIState.Content -> Content(
                    content        = course,
                    padding        = paddingValues,
                    locale         = localeProvider.getLocale(),
                    map            = takingStatuses,
                    onTakingStatusClick = viewModel::onTakingStatusClick,
                    isEditable     = !isProcessing,
                    dialogState    = dialogState,
                    onEditClick = viewModel::onEditClick,
                    onFinishClick = viewModel::onFinishClick,
                    onFinishConfirmed = viewModel::onFinishConfirmed,
                    finishDialogClosed = viewModel::finishDialogClosed,
                )
                // Any UIState other than Content or Loading draws nothing inside the Scaffold,
                // leaving only the top bar.
                UIState.Loading -> LoadingIndicator()
                else -> Unit
            }
        }
    }
}

/**
 * One square toggle for a single intake event. items is the group of statuses this toggle stands
 * for. The box is filled with color when the event's status is in that group, and outlined
 * otherwise. A tap passes both the event and that group to onClick, so one handler can tell the
 * check toggle from the skip toggle.
 */
@Composable
private fun TakingIcon(
    items: List<DrugTakingEventStatus>,
    event: DrugTakingEvent,
    color: Color,
    size: Dp,
    @DrawableRes iconId: Int,
    isChecked: Boolean,
    onClick: (DrugTakingEvent, List<DrugTakingEventStatus>) -> Unit
) {

    // Outlined when the event's status is not one of these statuses, filled otherwise
    val (modifier, tint) = if (!items.contains(event.status)) Modifier.border(1.dp, AppTheme.colors.border, RoundedCornerShape(8.dp)) to AppTheme.colors.secondaryText
    else Modifier.background(color, RoundedCornerShape(8.dp)) to AppTheme.colors.selectedBackground

    // remember keeps the same interaction source across recompositions, which clickable needs
    // because its indication is turned off.
    val interactionSource = remember { MutableInteractionSource() }

    // The padding is applied before the 32 dp size, so size is space after the box rather than the
    // icon's size. The check toggle passes 8 dp and the skip toggle 16 dp.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .padding(end = size)
            .size(32.dp)
            .then(modifier)
            .clickable(interactionSource = interactionSource, indication = null) {
                onClick.invoke(event, items)
            }
    ) {

        // isChecked takes priority over the status styling. It swaps the drawable for a check
        // mark, while the border or fill chosen above still applies.
        if (isChecked) {
            CheckIcon(
                iconSize = 16.dp,
                tint = AppTheme.colors.checkTint,
            )
        } else {
            androidx.compose.foundation.Image(
                painterResource(id = iconId),
                "",
                colorFilter = ColorFilter.tint(tint)
            )
        }
    }
}

/**
 * Adds the intake rows to the enclosing LazyColumn. A gap item always comes first. After it comes
 * either one row per event or a single placeholder item when the list is empty.
 */
private fun LazyListScope.DrugTakingItems(locale: Locale, items: List<DrugTakingEvent>, map: Map<Pair<String, DrugTakingEventStatus>, Boolean>, onClick: (DrugTakingEvent, List<DrugTakingEventStatus>) -> Unit) {
    item {
        VerticalGap(
            weight = 1f,
            iconSize = 4.dp
        )
    }
    if (items.isNotEmpty()) {
        items(
            items = items,
            itemContent = { event ->
                Row(
                    modifier = Modifier.padding(top = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // When an event has no time, the empty string is used, so the row still shows
                    // the formatted label with no time in it.
                    val time = event.time?.format(DateFormatUtils.timeFormatter(locale)) ?: ""
                    Txt.body2(
                        value = stringResource(CourseStringIds.pills_taking, time),
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(horizontal = 16.dp),
                        color = AppTheme.colors.secondaryText
                    )

                    // The check toggle stands for Completed only. It shows its check mark when the
                    // map holds true for the key (event id, Completed). A missing key reads as
                    // null, which compares unequal to true, so the toggle is left unchecked.
                    TakingIcon(
                        items = listOf(DrugTakingEventStatus.Completed),
                        event = event,
                        color = AppTheme.colors.completedTint,
                        size = 8.dp,
                        iconId = DrawableIds.ic_check,
                        onClick = onClick,
                        isChecked = map[event.id to DrugTakingEventStatus.Completed] == true
                    )

                    // The skip toggle is filled for both Canceled and SkippedByUser, but its check
                    // mark looks up only the SkippedByUser key.
                    TakingIcon(
                        items = listOf(
                            DrugTakingEventStatus.Canceled,
                            DrugTakingEventStatus.SkippedByUser
                        ),
                        event = event,
                        color = AppTheme.colors.skippedTint,
                        size = 16.dp,
                        iconId = DrawableIds.ic_close,
                        onClick = onClick,
                        isChecked = map[event.id to DrugTakingEventStatus.SkippedByUser] == true
                    )
                }
            }
        )
    } else {
        // Shown only when the event list is empty, and placed under the gap item added above.
        item {
            Text("НЕТ ЗНАЧЕНИЙ")
        }
    }
}

/**
 * One label and value line. The title takes the remaining width through weight(1f), which pushes
 * the value to the right edge.
 */
@Composable
private fun ValueRow(title: String, value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Txt.body2(
            value = title,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            color = AppTheme.colors.secondaryText
        )

        Txt.body2(
            value = value,
            color = AppTheme.colors.primaryText
        )
    }
}

/**
 * Lays out the whole course screen. The default no-op callbacks let it be called without handlers.
 */
@Composable
private fun Content(
    content: DrugCourse,
    padding: PaddingValues,
    locale: Locale,
    map: Map<Pair<String, DrugTakingEventStatus>, Boolean>,
    isEditable: Boolean,
    dialogState: PillsBaseViewModel.Event,
    onTakingStatusClick: (DrugTakingEvent, List<DrugTakingEventStatus>) -> Unit = { _, _ -> },
    onEditClick: () -> Unit = {},
    onFinishClick: () -> Unit = {},
    onFinishConfirmed: () -> Unit = {},
    finishDialogClosed: () -> Unit = {},
) {
    LazyColumn(modifier = Modifier.padding(padding)) {
        item {
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // A 44 dp rounded tile that holds the unit-type icon, tinted with the theme icon
                // color.
                Box(
                    modifier = Modifier
                        .padding(vertical = 12.dp)
                        .size(44.dp)
                        .background(AppTheme.colors.iconBackground, RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(id = content.drugMeasureUnitType.iconRes()),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp),
                        colorFilter = ColorFilter.tint(AppTheme.colors.iconTint)
                    )
                }
                // weight(1f) keeps the name from pushing past the row's end padding.
                Txt.body1(value = content.name, modifier = Modifier.fillMaxWidth().weight(1f).padding(start = 16.dp))
            }
        }

        // The converted list feeds only the intake rows. CourseInfo counts the raw
        // drugTakingEvents instead.
        val items = content.drugTakingEvents.toTakingItems()

        // Courses of type NoRecurrence get no intake list at all, not even its gap or placeholder.
        // The summary below is always added.
        if (content.courseType != CycleRecurrence.NoRecurrence) {
            item { VerticalGap(iconSize = 4.dp) }
            DrugTakingItems(locale, items, map, onTakingStatusClick)
        }

        CourseInfo(
            content,
            isEditable,
            dialogState,
            onEditClick,
            onFinishClick,
            onFinishConfirmed,
            finishDialogClosed
        )
    }
}

/**
 * Adds the summary block as a single lazy item: counts, dose, meal dependence, course dates and
 * duration, an optional note, the two action buttons and the dialog chosen by dialogState.
 */
private fun LazyListScope.CourseInfo(
    content: DrugCourse,
    isEditable: Boolean,
    dialogState: Event,
    onEditClick: () -> Unit,
    onFinishClick: () -> Unit,
    onFinishConfirmed: () -> Unit,
    finishDialogClosed: () -> Unit
) {
    item {
        // Only events whose status is exactly Completed are counted. With 3 completed out of 10
        // events, the row reads "3/10".
        val completedCount =
            content.drugTakingEvents.count { it.status == DrugTakingEventStatus.Completed }
        // Whole doses are shown without a fractional part
        val unit = content.drugDose.let {
            // A dose of 2.0 equals round(2.0), so it becomes the Int 2 and prints "2". A dose of
            // 1.5 stays a Double and prints "1.5".
            if (round(it) == it) it.roundToInt() else it
        }
        val value = "$completedCount/${content.drugTakingEvents.size}"
        Column(
            modifier = Modifier.padding(start = 16.dp, top = 40.dp, end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Txt.h4(stringResource(id = CourseStringIds.pills_main_info))
            ValueRow(
                title = stringResource(id = CourseStringIds.pills_take_count),
                value = value
            )
            ValueRow(
                title = stringResource(id = CourseStringIds.pills_one_time_dose),
                value = unit.toString()
            )
            ValueRow(
                title = stringResource(id = CourseStringIds.pills_dependence_on_meal),
                value = content.dependsOnMealType.title()
            )
            Txt.h4(
                stringResource(id = CourseStringIds.pills_course_title),
                modifier = Modifier.padding(top = 36.dp)
            )
            ValueRow(
                title = stringResource(id = CourseStringIds.pills_course_type_title),
                value = content.courseType.title()
            )
            ValueRow(
                title = stringResource(id = CourseStringIds.pills_start_date_title),
                value = content.startDate.format(DateFormatUtils.longDateFormatter)
            )
            ValueRow(
                title = stringResource(id = CourseStringIds.pills_end_date_title),
                value = content.endDate.format(DateFormatUtils.longDateFormatter)
            )
            ValueRow(
                title = stringResource(id = CourseStringIds.pills_course_duration_title),
                value = content.duration.title()
            )
            // The note heading and text appear only when the comment is not empty.
            if (content.comment.isNotEmpty()) {
                Txt.h4(
                    stringResource(id = CourseStringIds.pills_note),
                    modifier = Modifier.padding(top = 46.dp)
                )
                Txt.body2(value = content.comment)
            }
            // The edit button is never disabled. Its label switches between editing the course and
            // editing and repeating it, depending on isActive. Locale.ROOT makes the uppercase
            // result independent of the device language.
            AppButton(
                onClick = { onEditClick() },
                modifier = Modifier
                    .padding(PaddingValues(top = 38.dp))
                    .fillMaxWidth(),
                text = if (content.isActive) stringResource(id = CourseStringIds.pills_edit_course).uppercase(
                    Locale.ROOT
                ) else stringResource(id = CourseStringIds.pills_edit_and_repeat_course).uppercase(
                    Locale.ROOT
                )
            )

            // The label reads complete course for an active course and delete otherwise. Both
            // cases call the same onFinishClick, and the button is disabled while processing.
            AppTextButton(
                text = if (content.isActive) stringResource(id = CourseStringIds.pills_complete_course).uppercase(
                    Locale.ROOT
                ) else stringResource(id = AppStrings.delete).uppercase(Locale.ROOT),
                onClick = { onFinishClick() },
                modifier = Modifier
                    .fillMaxWidth(),
                enabled = isEditable
            )

            // DeleteEvent carries the course name for the dialog text, while ClearEvent uses fixed
            // strings. Both dialogs confirm through onFinishConfirmed and dismiss through
            // finishDialogClosed. ResetEvent shows no dialog.
            when (dialogState) {
                is Event.DeleteEvent -> AlertDialogs.ConfirmationDialog(
                    title = AppStrings.delete,
                    text = stringResource(
                        CourseStringIds.delete_course_dialog,
                        dialogState.courseName,
                    ),
                    dismissAction = { finishDialogClosed.invoke() },
                    dismissText = AppStrings.cancel,
                    confirmAction = { onFinishConfirmed() },
                )

                is Event.ClearEvent -> AlertDialogs.ConfirmationDialog(
                    title = CourseStringIds.pills_complete_course,
                    text = stringResource(CourseStringIds.pills_complete_course_confirmation_description),
                    dismissAction = { finishDialogClosed.invoke() },
                    dismissText = AppStrings.cancel,
                    confirmAction = { onFinishConfirmed() },
                )

                is Event.ResetEvent -> Unit
            }
        }
    }
}

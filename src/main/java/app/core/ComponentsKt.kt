/*
 * Stateless Compose building blocks for a screen that creates or edits a pill-taking course: day
 * and meal chips, a dose stepper, a measure row, a note field, a start date, taking times and the
 * start or save buttons. Each composable gets its current values and callbacks as parameters. Its
 * own state is limited to interaction sources and scroll state, so a change appears only after the
 * caller updates the values it passes back in. SelectableRowItems is the chip row shared by
 * DaysOfWeek and DependenceOnMeal. TimesOfTaking draws both its existing times and its add row
 * with TimeRow.
 */
package app.core

import kotlinx.collections.immutable.toPersistentList
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.core.team.pills.api.model.DependenceOnMealType
import com.core.team.pills.api.model.DrugDoseMeasure
import java.time.DayOfWeek
import java.time.LocalDate
import java.util.Locale
import kotlin.math.round
import kotlin.math.roundToInt

/**
 * Draws all seven DayOfWeek entries in java.time order, Monday first, as a multi-select chip row;
 * nothing is drawn when byDaysOfWeek or its daysOfWeek is null.
 */
@Composable
fun DaysOfWeek(
    onDayOfWeekSelected: (DayOfWeek) -> Unit,
    byDaysOfWeek: CycleRecurrence.ByDaysOfWeek?
) {
    // Highlighting comes only from currentDaysOfWeek, so several days can be selected at once. A
    // tap just reports the day; adding or removing it is up to the caller.
    byDaysOfWeek?.daysOfWeek?.let { currentDaysOfWeek ->
        SelectableRowItems(
            values = DayOfWeek.entries.toPersistentList(),
            isCurrentPredicate = { day -> currentDaysOfWeek.contains(day) },
            onSelect = { day -> onDayOfWeekSelected(day) },
            format = { day -> day.label }
        )
    }
}

/**
 * Single-choice chip row with a heading; exactly the entry equal to currentDependenceOnMealType is
 * highlighted, and none is if that value is absent from the list.
 */
@Composable
fun DependenceOnMeal(
    dependenceOnMealType: List<DependenceOnMealType>,
    currentDependenceOnMealType: DependenceOnMealType,
    onDependenceOnMealChanged: (DependenceOnMealType) -> Unit
) {
    Column(
        Modifier
            .padding(top = 32.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        h4Text(
            stringResource(AppStrings.pills_dependence_on_meal),
            modifier = Modifier.padding(horizontal = 16.dp),
        )
        SelectableRowItems(
            values = dependenceOnMealType.toPersistentList(),
            isCurrentPredicate = { it == currentDependenceOnMealType },
            onSelect = onDependenceOnMealChanged,
            format = { type -> type.label }
        )
    }
}

/**
 * Stepper with minus and plus icons around an editable number; the icons only fire the callbacks,
 * and the caller changes the value.
 */
@Composable
fun Dose(
    value: Double,
    onDoseDecreased: () -> Unit,
    onDoseChanged: (String) -> Unit,
    onDoseIncreased: () -> Unit = { },
) {
    // Whole numbers are shown without a fractional part
    val valueToDisplay = if (round(value) == value) value.roundToInt() else value
    // For example, a value of 2.0 becomes the Int 2 and shows as "2", while 2.5 stays a Double and
    // shows as "2.5".
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        h4Text(
            stringResource(AppStrings.pills_count_title)
        )
        Row(
            Modifier
                .width(110.dp)
                .height(36.dp)
                .border(
                    width = 1.dp,
                    color = AppTheme.colors.outline,
                    shape = RoundedCornerShape(30.dp)
                )
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Clickable has no indication, so taps give no ripple; the same pattern repeats for
            // every clickable in this file.
            Image(
                painter = painterResource(DrawableIds.ic_minus),
                contentDescription = "",
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onDoseDecreased
                    )
            )
            // The field text is rebuilt from value on every recomposition, and onDoseChanged gets
            // the raw typed string. Typed text that the caller does not turn into a new value is
            // replaced by the old number on the next recomposition.
            AppTextField(
                value = valueToDisplay.toString(),
                onValueChange = onDoseChanged,
                textStyle = AppTypography.bodyLarge.copy(
                    textAlign = TextAlign.Center
                ),
                modifier = Modifier.width(50.dp),
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                colors = AppTextFieldDefaults.colors(
                    disabledTextColor = AppTheme.colors.surface,
                    focusedContainerColor = AppTheme.colors.surface,
                ),
                contentPadding = PaddingValues(0.dp)
            )
            Image(
                painter = painterResource(DrawableIds.ic_plus_raw),
                contentDescription = "",
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onDoseIncreased
                    )
            )
        }
    }
}

/**
 * Horizontally scrolling row with one item per measure; items are identified by index only,
 * because no keys are passed.
 */
@Composable
fun DrugDoseMeasures(
    drugDoseMeasures: List<DrugDoseMeasure>,
    onDrugDoseMeasureChanged: (DrugDoseMeasure) -> Unit,
    currentDrugDoseMeasure: DrugDoseMeasure
) {
    LazyRow(
        modifier = Modifier.background(AppTheme.colors.background),
        contentPadding = PaddingValues(horizontal = 4.dp)
    ) {
        // Each measure's row: its icon and name, highlighted when it is the current one.
        items(drugDoseMeasures.size) { index ->
            DrugDoseItemContent(drugDoseMeasures, onDrugDoseMeasureChanged, currentDrugDoseMeasure)(this, index)
        }
    }
}

/**
 * Label on the left and a tappable uppercase value on the right; tapping the value calls
 * onValueClick, and tapping the label does nothing.
 */
@Composable
fun EditableListValue(
    onValueClick: () -> Unit,
    title: String,
    valueTitle: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp, top = 22.dp, end = 16.dp
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        body1Text(title)
        Box(
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onValueClick() },
            contentAlignment = Alignment.TopStart
        ) {
            buttonText(valueTitle.uppercase(), textColor = AppTheme.colors.labelText)
        }
    }
}

/**
 * Caller-held text field for a free-form note, with label and slots from NoteSlots.
 */
@Composable
fun Note(
    note: String,
    onNoteChanged: (String) -> Unit
) {
    val focusManager = LocalFocusManager.current
    // imePadding keeps the field above the on-screen keyboard.
    AppTextFieldWithStaticLabel(
        value = note,
        onValueChange = onNoteChanged,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp, top = 22.dp, end = 16.dp
            )
            .imePadding(),
        textStyle = AppTypography.bodyLarge,
        leadingIcon = NoteSlots.leadingSlot(),
        trailingIcon = NoteSlots.trailingSlot(),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
    )
}

/**
 * Generic chip row. isCurrentPredicate may match any number of items, which lets the same row
 * serve single-choice and multi-choice lists; format is composable so labels can come from
 * resources.
 */
@Composable
fun <T> SelectableRowItems(
    values: ItemList<T>,
    isCurrentPredicate: (T) -> Boolean,
    onSelect: (T) -> Unit,
    format: @Composable (T) -> String
) {
    // The top padding sits outside horizontalScroll, and the 13dp horizontal padding comes after
    // it. That padding is therefore part of the scrolled content and moves with the chips instead
    // of staying fixed at the edges.
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 13.dp)
    ) {
        values.forEach { item ->
            val isSelected = isCurrentPredicate(item)
            val textColor = if (isSelected) {
                AppTheme.colors.selectedText
            } else {
                AppTheme.colors.unselectedText
            }
            val backgroundColor = if (isSelected) {
                AppTheme.colors.selectedBackground
            } else {
                AppTheme.colors.unselectedBackground
            }
            // The outer 4dp padding leaves a gap between chips outside the colored background. The
            // inner 8dp padding sits inside both the background and the clickable area, so the
            // whole highlighted rectangle responds to taps.
            Box(
                Modifier
                    .padding(4.dp)
                    .background(backgroundColor, RoundedCornerShape(8.dp))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { onSelect(item) }
                    )
                    .padding(8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                buttonText(format(item), textColor = textColor)
            }
        }
    }
}

/**
 * Bottom action area. It shows one main button, plus a complete button in edit mode only.
 */
@Composable
fun StartCourse(
    screenMode: CourseAction,
    isCompleteEnabled: Boolean,
    isStartEnabled: Boolean,
    onStartCourse: (Boolean) -> Unit = { },
    onCompleteClick: () -> Unit = { }
) {
    // Only CreateCourse gets the start-course title; every other mode, EditCourse included, shows
    // the save title.
    val submitTitle = if (screenMode is CourseAction.CreateCourse) {
        stringResource(AppStrings.pills_start_course).uppercase()
    } else {
        stringResource(StringResources.save).uppercase()
    }
    val context = LocalContext.current
    Column(
        Modifier
            .background(AppTheme.colors.surface)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Notification permission is checked when the button is clicked, not during composition,
        // so onStartCourse gets the grant state at the moment of the tap.
        AppButton(
            onClick = {
                onStartCourse.invoke(isNotificationPermissionGranted(context))
            },
            text = submitTitle,
            modifier = Modifier
                .padding(
                    PaddingValues(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp
                    )
                )
                .fillMaxWidth(),
            enabled = isStartEnabled
        )
        // Any mode other than EditCourse shows no complete button.
        if (screenMode is CourseAction.EditCourse) {
            AppTextButton(
                text = stringResource(AppStrings.pills_complete_course).uppercase(),
                onClick = onCompleteClick,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                enabled = isCompleteEnabled
            )
        }
        Spacer(Modifier.size(16.dp))
    }
}

/**
 * Same layout as EditableListValue, with the date formatted by longDateFormatter and uppercased.
 */
@Composable
fun StartDate(
    currentDate: LocalDate,
    onChangeDateClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp, top = 20.dp, end = 16.dp
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        body1Text(stringResource(AppStrings.pills_start_date_title))
        Box(
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onChangeDateClick() },
            contentAlignment = Alignment.TopStart
        ) {
            buttonText(
                currentDate.format(DateFormatUtils.longDateFormatter).uppercase(),
                textColor = AppTheme.colors.labelText
            )
        }
    }
}

/**
 * Row with a colored circle icon, a label and an optional badge. The three click areas have
 * separate callbacks, and null callbacks are ignored.
 */
@Composable
fun TimeRow(
    circleColor: Color,
    iconRes: Int,
    text: String,
    badge: String = "",
    onRowClick: (() -> Unit)? = null,
    onIconClick: (() -> Unit)? = null,
    onBadgeClick: (() -> Unit)? = null
) {
    // This outer clickable gets taps only where no inner clickable takes them, that is, on the
    // label and the empty space.
    Row(
        modifier = Modifier
            .padding(start = 16.dp, top = 20.dp, end = 16.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) { onRowClick?.invoke() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The circle has its own clickable, which receives taps on it instead of the row. That is
        // why it calls onRowClick itself as well as onIconClick.
        Box(
            modifier = Modifier.size(22.dp).background(circleColor, CircleShape)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // Row callback first, then icon callback. For the add row this runs onAddTime,
                    // and for a time row only the delete callback runs, because its onRowClick is
                    // null.
                    onRowClick?.invoke()
                    onIconClick?.invoke()
                },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = "Удалить",
                colorFilter = ColorFilter.tint(AppTheme.colors.surface)
            )
        }

        // weight(1f) lets the label take the remaining width, which pushes the badge to the end of
        // the row.
        body1Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp)
        )

        // The default empty badge and badges made only of whitespace are not drawn, so their click
        // target disappears as well.
        if (badge.isNotBlank()) {
            Box(
                modifier = Modifier
                    .background(AppTheme.colors.unselectedBackground, RoundedCornerShape(8.dp))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onBadgeClick?.invoke() }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                contentAlignment = Alignment.Center
            ) {
                body1Text(text = badge)
            }
        }
    }
}

/**
 * Heading, one TimeRow per taking time, then an add row unless editTimeState reports that the time
 * limit is reached.
 */
@Composable
fun TimesOfTaking(
    locale: Locale,
    times: List<TakingTime>,
    editTimeState: CreateCourseViewModel.ScreenStatus,
    onDeleteTime: (TakingTime) -> Unit,
    onEditTime: (TakingTime) -> Unit,
    onAddTime: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(top = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        h4Text(
            stringResource(AppStrings.pills_taking_time),
            modifier = Modifier.padding(horizontal = 16.dp)
        )

        // Accent color only when there is exactly one time; zero times or two and more get the
        // secondary color.
        val timeColor = when {
            times.size == 1 -> AppTheme.colors.accent
            else -> AppTheme.colors.secondary
        }
        // Each label is built from the 1-based index, so the third time gets 3. The badge holds
        // the time formatted for the given locale. Tapping the minus circle deletes that time, and
        // tapping the badge edits it.
        times.forEachIndexed { idx, time ->
            TimeRow(
                circleColor = timeColor,
                iconRes = DrawableIds.ic_minus,
                text = "Прием ${idx + 1}",
                badge = time.time.format(DateFormatUtils.timeFormatter(locale = locale)),
                onIconClick = { onDeleteTime(time) },
                onBadgeClick = { onEditTime(time) },
            )
        }

        // The add row has no badge and no icon callback. Taps on the row or on its plus circle
        // both reach onAddTime through onRowClick.
        if (editTimeState !is CreateCourseViewModel.ScreenStatus.TimeLimitReached) {
            TimeRow(
                circleColor = AppTheme.colors.addTimeBackground,
                iconRes = DrawableIds.ic_plus_raw,
                text = stringResource(AppStrings.pills_add_time),
                onRowClick = onAddTime,
            )
        }

        Spacer(modifier = Modifier.fillMaxWidth().height(20.dp))
    }
}

/*
 * Drives a telemedicine date-and-time selection screen in Compose. TelemedDateTimeScreen collects
 * the view model's state and picks one view: skeleton, error, content or empty state.
 * TelemedDateTimeContent draws a row of date buttons, an error line and the time slots, and
 * reports choices back through callbacks wired to the view model. When the state carries available
 * calendar days, it builds a restricted date picker with createDatePickerDialog and passes it to
 * the caller. It then calls onDateDialogShowed.
 */
package app.core

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Locale
import kotlinx.collections.immutable.toPersistentList

@Composable
fun TelemedDateTimeContent(
    locale: Locale,
    modifier: Modifier = Modifier,
    uiState: TelemedDateTimeUiState = TelemedDateTimeUiState(),
    onDateSelected: (ZonedDateTime) -> Unit = {},
    onIntervalSelected: (Interval) -> Unit = {},
    onDateDialogShowed: () -> Unit = {},
    onDatePickerSelected: (DatePickerDialog) -> Unit = {},
) {
    val context = LocalContext.current
    val calendarData = uiState.calendar

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(all = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Only one button gets the accent style. That is the one at datePickerIndex, or the
            // first one while the index is -1; all others are outlined.
            for ((index, item) in uiState.uiModels.withIndex()) {
                // -1 means nothing picked yet, so the first button is shown as selected
                if (uiState.datePickerIndex == -1 && index == 0 || uiState.datePickerIndex == index) {
                    AppButton(
                        onClick = { item.onClick?.invoke() },
                        text = item.text.uppercase(Locale.ROOT),
                        size = ButtonStyle2.S,
                        containerColor = AppTheme.colors.accent,
                    )

                    // Inside this branch, the condition holds only when the highlighted button is
                    // index 0. That happens either by default (-1) or because 0 was picked. So
                    // with datePickerIndex 2, button 2 is highlighted but no date is reported
                    // here. The call runs while composing, so it can repeat on each recomposition.
                    if (uiState.datePickerIndex == -1 || index == 0) {
                        onDateSelected(item.dateTime)
                    }
                } else {
                    OutlinedAppButton(
                        text = item.text.uppercase(Locale.ROOT),
                        onClick = { item.onClick?.invoke() },
                        size = ButtonStyle2.S,
                    )
                }
            }
        }
        // Any non-blank currentSelectedDate is shown as an error-coloured message, not as a plain
        // label.
        if (uiState.currentSelectedDate.isNotBlank()) {
            InlineError(
                text = uiState.currentSelectedDate,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                color = AppTheme.colors.textError,
            )
        }
        TelemedDateTimeItems(
            locale = locale,
            items = uiState.timeItems,
            onSlotClick = onIntervalSelected,
        )

        // calendar is a pair of the selectable days and the preselected date. A dialog is built
        // and handed over on every composition where the day list is non-empty. onDateDialogShowed
        // follows, so the view model can react once the dialog has been passed on.
        if (calendarData.first.isNotEmpty()) {
            onDatePickerSelected(
                createDatePickerDialog(
                    context = context,
                    availableDays = calendarData.first,
                    calendarSelectedDate = calendarData.second,
                    onDaySelected = onDateSelected,
                )
            )
            onDateDialogShowed()
        }
    }
}

@Composable
fun TelemedDateTimeScreen(
    locale: Locale,
    viewModel: TelemedBaseViewModel,
    modifier: Modifier = Modifier,
    onLoadRetry: () -> Unit = {},
    onScreenDatePicker: (DatePickerDialog) -> Unit = {},
) {
    val state = viewModel.state.collectAsStateWithLifecycle()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val ui = state.value
    // While loading, no view is drawn and onLoadRetry is invoked instead.
    if (ui.loading) {
        onLoadRetry()
    } else {
        // Branch order sets priority: skeleton, then error, then content, then empty state. If
        // none applies, nothing is drawn.
        when {
            ui.skeletonShowed -> {
                TelemedDateTimeShimmer()
            }

            ui.error.isNotEmpty() -> {
                errorState(
                    onClick = viewModel::onBackspace,
                    title = stringResource(StringRes.telemed_date_time_error_title),
                    message = ui.error,
                )
            }

            ui.uiModels.isNotEmpty() -> {
                TelemedDateTimeContent(
                    locale = locale,
                    modifier = modifier,
                    uiState = ui,
                    onDateSelected = viewModel::onDateSelected,
                    onIntervalSelected = viewModel::onAction,
                    onDateDialogShowed = viewModel::onConfirm,
                    onDatePickerSelected = onScreenDatePicker,
                )
            }

            ui.emptyStateShowed -> {
                chooseDoctorButton(onClick = viewModel::clearPin)
            }
        }
    }

    // This runs each time the function body executes, in both the loading and loaded paths.
    viewModel.observeLifecycle(lifecycle)
}

fun createDatePickerDialog(
    context: Context,
    availableDays: List<ZonedDateTime>,
    calendarSelectedDate: ZonedDateTime?,
    onDaySelected: (ZonedDateTime) -> Unit,
): DatePickerDialog {
    // With no preselected date, the dialog opens on today.
    val selectedDate = calendarSelectedDate ?: ZonedDateTime.now()

    // The dialog counts months from zero and ZonedDateTime counts from one. So March goes in as 2,
    // and a picked m of 2 comes back as withMonth(3). The result keeps the current time of day and
    // zone. withMonth may clamp the day first, for example the 31st moving to February, but
    // withDayOfMonth then sets the picked day.
    return DatePickerDialog.newInstance(
        { _, y, m, d ->
            onDaySelected(
                ZonedDateTime.now()
                    .withYear(y)
                    .withMonth(m + 1)
                    .withDayOfMonth(d)
            )
        },
        selectedDate.year,
        selectedDate.monthValue - 1,
        selectedDate.dayOfMonth
    ).apply {
        setAccentColor(ContextCompat.getColor(context, ColorResources.link))
        // Each available day becomes a Calendar at the same instant in the default time zone. Only
        // those days can be picked.
        setSelectableDays(availableDays.map { day ->
            Calendar.getInstance().apply {
                timeInMillis = day.toInstant().toEpochMilli()
            }
        }.toTypedArray())
    }
}

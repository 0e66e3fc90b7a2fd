/*
 * Composables for a speciality list: an item per speciality, a centred urgent reminder header and
 * a blank footer. The item picks either work-hours text or a formatted waiting time, each with its
 * own text and background colours. That choice also decides whether the whole item reacts to
 * clicks.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
internal fun OrdinarySpecialistItem(
    model: SpecialityUiModel,
    type: AppointmentMode,
    modifier: Modifier = Modifier,
    onSpecialityClicked: (SpecialityUiModel, AppointmentMode) -> Unit = { _, _ -> },
) {
    // The right-hand text in the top row appears only when both hold: a waiting time exists and
    // the mode is URGENTLY.
    val isUrgently = model.hasWaitingTime() && type == AppointmentMode.URGENTLY
    val isWorkHoursShown = model.hasWorkHours() && model.showsWorkHoursFor(type)
    // The triple carries the displayed text, its colour and the item background. For example, with
    // work hours shown and urgentScheduleInfo null, the text is an empty string in schedule
    // colours.
    val (workHoursOrWaitingTime, workHoursOrWaitingTimeColor, backgroundColor) = if (isWorkHoursShown) {
        Triple(model.urgentScheduleInfo.orEmpty(), AppTheme.colors.scheduleText, AppTheme.colors.scheduleBackground)
    } else {
        val context = LocalContext.current
        // Minutes are passed as null when waitingTime is null, so formatWaitingTime must accept a
        // missing value.
        val waitingTime = stringResource(StringRes.doctor_waiting_time, formatWaitingTime(context, model.waitingTime?.toMinutes()))
        Triple(waitingTime, AppTheme.colors.waitingTimeText, AppTheme.colors.waitingTimeBackground)
    }
    val info = model.info
    // The item is only clickable while no work-hours info is shown
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = modifier
        .fillMaxWidth()
        .background(backgroundColor)
        .conditional(!isWorkHoursShown) {
            // The click passes the mode together with the model, so one callback can serve every
            // mode.
            clickableWithRipple { onSpecialityClicked(model, type) }
        }) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 24.dp, end = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both texts weigh 1f and split the row evenly when the time is shown. Otherwise the
            // name takes the whole width.
            body1Text(model.name, Modifier.weight(1f))
            if (isUrgently) {
                // If work hours are shown in URGENTLY mode, this slot shows the schedule text
                // rather than a waiting time.
                subtitle1Text(workHoursOrWaitingTime, Modifier.weight(1f), color = workHoursOrWaitingTimeColor, textAlign = TextAlign.End)
            }
        }
        // The bottom 16dp padding exists only here, so items without info end at the row's edge.
        if (info.isNotEmpty()) {
            body2Text(info, modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 16.dp))
        }
    }
}

@Composable
internal fun SpecialistUrgentHeaderItem(modifier: Modifier = Modifier) {
    body2Text(stringResource(StringRes.telemed_speciality_urgent_reminder), modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp), textAlign = TextAlign.Center)
}

@Composable
internal fun SpecialistFooterItem(modifier: Modifier = Modifier) {
    Spacer(modifier.height(48.dp).fillMaxWidth())
}

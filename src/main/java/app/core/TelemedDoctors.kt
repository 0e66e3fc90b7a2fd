/*
 * Builds a booking label for a date-time inside a composable. Today and tomorrow get a time-based
 * label, and any later date gets the dotted date.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import java.time.ZonedDateTime
import java.util.Locale

@Composable
fun ZonedDateTime.nearestDate(locale: Locale): String {
    // Today is checked before tomorrow. Any other date, past ones included, falls through to the
    // dated label.
    return when {
        DateFormatUtils.isToday(this) ->
            stringResource(
                StringResources.record_for_today,
                DateFormatUtils.formatTime(this, locale)
            )

        DateFormatUtils.isTomorrow(this) ->
            stringResource(
                StringResources.record_for_tomorrow,
                DateFormatUtils.formatTime(this, locale)
            )

        else ->
            stringResource(
                StringResources.record_for,
                DateFormatUtils.formatDottedDate(this, locale)
            )
    }
}

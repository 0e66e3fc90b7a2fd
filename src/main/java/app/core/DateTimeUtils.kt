/*
 * Turns a date-time into a short label relative to a reference moment. The calendar-day gap from
 * timeDifferenceParts picks "today at" or "tomorrow at" followed by a 24-hour time, and any other
 * gap falls back to a Russian day-month-time format. The DateTimeUtils object passes screen calls
 * straight on to these top-level functions.
 */
package app.core

import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

public fun ZonedDateTime.formatRelativeTime(
    resourcesProvider: ResourcesProvider,
    from: ZonedDateTime = ZonedDateTime.now(),
): String {
    val localDateTime = LocalDateTime.ofInstant(toInstant(), zone)
    // Only the day part is used. It is 0 when both times truncate to the same day and 1 for the
    // next day; negative gaps and larger ones both use the full-date format.
    val (daysBetween) = timeDifferenceParts(from, this)

    if (daysBetween == 0) {
        return "${resourcesProvider.getString(CommonRes.string.today_at)} ${
            localDateTime.format(
                DateTimeFormatter.ofPattern("HH:mm")
            )
        }"
    }

    if (daysBetween == 1) {
        return "${resourcesProvider.getString(CommonRes.string.tomorrow_at)} ${
            localDateTime.format(
                DateTimeFormatter.ofPattern("HH:mm")
            )
        }"
    }

    return localDateTime.format(DateTimeFormatter.ofPattern("dd MMMM в HH:mm", Locale.forLanguageTag("ru")))
}

/**
 * The day part is the calendar-day gap; the hour and minute parts come from the leftover
 * hours, minutes and one extra minute. For 10:00 to 09:59 next day the day part is 1.
 */
public fun timeDifferenceParts(
    start: ZonedDateTime,
    end: ZonedDateTime
): Triple<Int, Int, Int> {
    val days =
        ChronoUnit.DAYS.between(start.truncatedTo(ChronoUnit.DAYS), end.truncatedTo(ChronoUnit.DAYS))
    val hours = ChronoUnit.HOURS.between(start, end) % 24
    val minutes = ChronoUnit.MINUTES.between(start, end) % 60

    // Starting 100 years above LocalDateTime.MIN leaves room for negative parts, which would
    // otherwise go below the minimum and throw. Example: 10:00 to 12:30 the same day gives hours 2
    // and minutes 30, so to reads 02:31 and the result is (0, 2, 31).
    val from = LocalDateTime.MIN.plusYears(100)
    val to = from.plusDays(days).plusHours(hours).plusMinutes(minutes + 1)

    return Triple(days.toInt(), to.hour, to.minute)
}

/** The date helpers above as screens call them. */
object DateTimeUtils {
    fun formatRelativeTime(
        consultationDate: ZonedDateTime,
        resourcesProvider: ResourcesProvider,
        currentDateTime: ZonedDateTime = ZonedDateTime.now(),
    ): String = consultationDate.formatRelativeTime(resourcesProvider, currentDateTime)

    fun formatDate(date: ZonedDateTime, resourcesProvider: ResourcesProvider): String =
        date.formatRelativeTime(resourcesProvider)

    fun isSameDay(date: ZonedDateTime, other: ZonedDateTime): Boolean = date.isSameDay(other)
}

package app.core

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** Writes a date-time as ISO-8601 with its offset, such as 2024-05-01T10:15:30+03:00. */
object ZonedDateTimeFormatter {
    fun format(dateTime: ZonedDateTime): String = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(dateTime)
}

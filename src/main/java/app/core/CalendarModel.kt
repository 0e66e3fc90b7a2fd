/*
 * Holds a calendar's start date, its duration, marks keyed by date, and a question whose answer
 * callback receives a date and a mark.
 */
package app.core

import java.time.ZonedDateTime

internal data class Calendar(
    val startDate: ZonedDateTime,
    val duration: Int,
    val markedDates: Map<ZonedDateTime, CalendarMark>,
    val question: String,
    val onQuestionAnswer: (ZonedDateTime, CalendarMark) -> Unit,
)

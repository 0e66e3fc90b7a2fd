/*
 * Models the cells of a calendar grid: weekday header cells, and date cells that carry a DayState
 * and a click callback.
 */
package app.core

import java.time.DayOfWeek
import java.time.ZonedDateTime

sealed class CalendarItem {

    data class DayOfWeekItem(
        val day: DayOfWeek
    ): CalendarItem()

    class TrackDateItem(
        val date: ZonedDateTime,
        val state: DayState,
        val onClick: (TrackDateItem) -> Unit = {}
    ): CalendarItem() {

        // onClick is left out of equality and hashing, so two items with the same date and state
        // are equal even when their callbacks differ.
        override fun equals(other: Any?): Boolean {
            if (other !is TrackDateItem) {
                return false
            }
            return date == other.date && state == other.state
        }

        override fun hashCode(): Int {
            return 31 * date.hashCode() + state.hashCode()
        }

        override fun toString(): String {
            return "TrackDateItem(date=$date, state=$state, onClick=$onClick)"
        }

    }

}

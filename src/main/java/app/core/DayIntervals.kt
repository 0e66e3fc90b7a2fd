/*
 * Holds one date's intervals, split into four nullable parts of the day.
 */
package app.core

import java.time.ZonedDateTime

data class DayIntervals (
  val date: ZonedDateTime,
  val morning: List<Interval>?,
  val afternoon: List<Interval>?,
  val evening:List< Interval>?,
  val night: List<Interval>?
)

package app.core

import java.io.Serializable
import java.time.ZonedDateTime

/** A tracker push's yes/no answer for the tracker mark service: which tracker, which day, which mark. */
data class LegacyTrackerMarkServiceInitParams(
    val userTrackerId: String,
    val trackerType: String,
    val trackerDate: ZonedDateTime,
    val mark: Markerable.CalendarMark,
) : Serializable

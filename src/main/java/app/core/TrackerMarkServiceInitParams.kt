/*
 * Init parameters for a tracker mark service; trackerKey simply reuses trackerId.
 */
package app.core

import java.time.ZonedDateTime

data class TrackerMarkServiceInitParams constructor(
    val trackerId: String,
    val trackerType: String,
    val trackerDate: ZonedDateTime,
    val mark: CalendarMark
) : InitParams {
    val trackerKey: String = trackerId

    companion object
}

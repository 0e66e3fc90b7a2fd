/*
 * Holds one event's title, optional date, icon type, external id and data.
 */
package app.core

import java.time.ZonedDateTime

data class MainEvent(
    val title: String,
    val activityDate: ZonedDateTime?,
    val type: EventIcon?,
    val externalId: String,
    val data: EventData?
)

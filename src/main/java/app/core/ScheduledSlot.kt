/*
 * Java-serializable slot with an id, optional start and end times, and an availability flag.
 */
package app.core

import java.io.Serializable
import java.time.ZonedDateTime

class ScheduledSlot(
    val id: String,
    val start: ZonedDateTime?,
    val end: ZonedDateTime?,
    val available: Boolean
) : Serializable

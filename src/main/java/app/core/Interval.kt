package app.core

import java.io.Serializable
import java.time.ZonedDateTime

/**
 * Интервал времени, заданный началом `begin` и окончанием `end`
 */
data class Interval(val id: String, val begin: ZonedDateTime, val end: ZonedDateTime, val isFree: Boolean) : Serializable

/*
 * Parses an ISO zoned date-time string; invalid input throws DateTimeParseException.
 */
package app.core

import java.time.ZonedDateTime

fun String.parseZonedDateTime(): ZonedDateTime = ZonedDateTime.parse(this)

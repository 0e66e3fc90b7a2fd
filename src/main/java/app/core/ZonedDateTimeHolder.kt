/*
 * Wraps a single ZonedDateTime value in a plain class.
 */
package app.core

import java.time.ZonedDateTime

class ZonedDateTimeHolder(val dateTime: ZonedDateTime)

package app.core

import java.time.ZonedDateTime

/** A model the lists tell apart by its [id]. */
interface Identifiable : java.io.Serializable {
    val id: String
}

/** A doctor's next free time, from [start]. */
data class DateInfo(val start: ZonedDateTime) : java.io.Serializable

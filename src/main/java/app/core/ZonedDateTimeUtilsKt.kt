package app.core

import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

fun ZonedDateTime.isSameDay(currentDate: ZonedDateTime): Boolean {
    return this.convertToZone(currentDate)
        .truncatedTo(ChronoUnit.DAYS) ==
            currentDate.truncatedTo(ChronoUnit.DAYS)
}

fun ZonedDateTime.convertToZone(currentDate: ZonedDateTime): ZonedDateTime {
    // Keeps the instant and moves it to the other zone: 22:30 UTC becomes 01:30 the next day in
    // Moscow.
    return this.withZoneSameInstant(ZoneId.from(currentDate))
}

fun String.parseZonedDateTime(): ZonedDateTime {
    return ZonedDateTime.parse(this)
}

@JvmName("parseZonedDateTimeOf")
fun parseZonedDateTime(text: String): ZonedDateTime = text.parseZonedDateTime()

fun ZonedDateTime.startOfDay(): ZonedDateTime {
    return this.withNano(0).withSecond(0).withMinute(0).withHour(0)
}

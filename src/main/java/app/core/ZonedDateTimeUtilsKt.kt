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
    // Keeps the wall-clock time but swaps the zone, so the instant may shift: 10:00 UTC becomes
    // 10:00 in the other zone.
    return this.withZoneSameLocal(ZoneId.from(currentDate))
}

fun String.parseZonedDateTime(): ZonedDateTime {
    return ZonedDateTime.parse(this)
}

@JvmName("parseZonedDateTimeOf")
fun parseZonedDateTime(text: String): ZonedDateTime = text.parseZonedDateTime()

fun ZonedDateTime.startOfDay(): ZonedDateTime {
    return this.withNano(0).withSecond(0).withMinute(0).withHour(0)
}

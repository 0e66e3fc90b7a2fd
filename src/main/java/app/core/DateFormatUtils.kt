/*
 * Builds java.time formatters for the app's date and time patterns and wraps most of them in
 * helpers that catch formatting errors and return an empty string. Most formatters are built on
 * each call for a locale the caller passes in, and a few are shared constants. isToday and
 * isTomorrow compare a date with the system clock through isSameDay. They feed formatRelativeDate
 * and formatRelativeDateDotted, which return a localized word for today or tomorrow and otherwise
 * a formatted date. parseIsoDateTime is the only parser and returns null on bad input.
 * formatDateRange and toIsoString have no catch, so their exceptions reach the caller.
 */
package app.core

import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

object DateFormatUtils {

/**
 * Month names are always Russian, whatever the default locale.
 */
private val russianDateTimeFormatter = DateTimeFormatter.ofPattern("dd MMMM в HH:mm", Locale.forLanguageTag("ru"))
/**
 * No locale is given, so this uses the default locale at the time the object is set up; the
 * formatLongDate extension swaps it with withLocale.
 */
val longDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMMM yyyy")
val dottedDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")

fun yearFormatter(locale: Locale): DateTimeFormatter {
    return DateTimeFormatter.ofPattern("yyyy", locale)
}

/**
 * The quoted text is printed as written, between the year and the time.
 */
fun dateTimeWithYearFormatter(locale: Locale): DateTimeFormatter {
    return DateTimeFormatter.ofPattern("dd MMMM yyyy 'года в' HH:mm", locale)
}

fun dayMonthFormatter(locale: Locale): DateTimeFormatter {
    return DateTimeFormatter.ofPattern("dd MMMM", locale)
}

fun weekdayDayMonthFormatter(locale: Locale): DateTimeFormatter {
    return DateTimeFormatter.ofPattern("E, dd MMMM", locale)
}

fun weekdayFormatter(locale: Locale): DateTimeFormatter {
    return DateTimeFormatter.ofPattern("E", locale)
}

fun dayMonthTimeFormatter(locale: Locale): DateTimeFormatter {
    return DateTimeFormatter.ofPattern("dd MMMM, HH:mm", locale)
}

fun dottedFormatter(locale: Locale): DateTimeFormatter {
    return DateTimeFormatter.ofPattern("dd.MM.yyy", locale)
}

fun shortDottedFormatter(locale: Locale): DateTimeFormatter {
    return DateTimeFormatter.ofPattern("dd.MM.yy", locale)
}

fun timeFormatter(locale: Locale): DateTimeFormatter {
    return DateTimeFormatter.ofPattern("HH:mm", locale)
}

fun compactTimeFormatter(locale: Locale): DateTimeFormatter {
    // No separator: 14:05 formats as "1405".
    return DateTimeFormatter.ofPattern("HHmm", locale)
}

/**
 * Both ends are moved to UTC first, so the calendar day can shift: 2026-03-01T01:00+03:00 is
 * 2026-02-28T22:00Z and prints as "28.02.26".
 */
fun formatDateRange(dateFrom: ZonedDateTime, dateTo: ZonedDateTime, locale: Locale): String {
    return shortDottedFormatter(locale).format(dateFrom.withZoneSameInstant(ZoneId.of("UTC"))) +
            " - " +
            shortDottedFormatter(locale).format(dateTo.withZoneSameInstant(ZoneId.of("UTC")))
}

/**
 * On failure the error is logged and "" is returned.
 */
fun formatDayMonthTime(date: ZonedDateTime, locale: Locale): String {
    return runCatching { dayMonthTimeFormatter(locale).format(date) }
        .onFailure { Logger.e(it) }
        .getOrDefault("")
}

/**
 * A null time gives a successful null, so the result is "" with nothing logged.
 */
fun formatLongDate(time: ZonedDateTime?): String {
    return runCatching { time?.format(longDateFormatter) }
        .onFailure { Logger.e(it) }
        .getOrNull()
        .orEmpty()
}

/**
 * ISO_DATE_TIME accepts an offset with an optional zone id, as in "2026-05-01T10:00:00+03:00". Any
 * parse failure is logged and gives null.
 */
fun parseIsoDateTime(date: String): ZonedDateTime? {
    return try {
        ZonedDateTime.parse(date, DateTimeFormatter.ISO_DATE_TIME)
    } catch (e: Exception) {
        Logger.e(e)
        null
    }
}

/**
 * now() uses the system default zone, so the result depends on that zone as well as on isSameDay.
 */
fun isToday(date: ZonedDateTime): Boolean {
    return date.isSameDay(ZonedDateTime.now())
}

fun isTomorrow(date: ZonedDateTime): Boolean {
    return date.isSameDay(ZonedDateTime.now().plusDays(1))
}

/**
 * Today is checked before tomorrow, and only a date matching neither is formatted, as day and
 * month.
 */
fun formatRelativeDate(date: ZonedDateTime, resourcesProvider: ResourcesProvider, locale: Locale): String {
    return when {
        isToday(date) -> resourcesProvider.getString(MainResources.strings.today)
        isTomorrow(date) -> resourcesProvider.getString(MainResources.strings.tomorrow)
        else -> formatDayMonth(date, locale)
    }
}

fun formatRelativeDateDotted(date: ZonedDateTime, resourcesProvider: ResourcesProvider, locale: Locale): String {
    return when {
        isToday(date) -> resourcesProvider.getString(MainResources.strings.today)
        isTomorrow(date) -> resourcesProvider.getString(MainResources.strings.tomorrow)
        else -> formatDottedDate(date, locale)
    }
}

/**
 * Seven fraction digits and an offset with a colon: 10:00 at +03:00 gives
 * "…T10:00:00.0000000+03:00", and a zero offset prints "Z".
 */
fun toIsoString(date: ZonedDateTime): String {
    return date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZZZZZ")) ?: ""
}

fun formatDayMonth(date: ZonedDateTime, locale: Locale): String {
    return runCatching { dayMonthFormatter(locale).format(date) }
        .onFailure { Logger.e(it) }
        .getOrDefault("")
}

fun formatWeekdayDayMonth(date: ZonedDateTime, locale: Locale): String {
    return runCatching { weekdayDayMonthFormatter(locale).format(date) }
        .onFailure { Logger.e(it) }
        .getOrNull()
        .orEmpty()
}

fun formatWeekday(date: ZonedDateTime, locale: Locale): String {
    return runCatching { weekdayFormatter(locale).format(date) }
        .onFailure { Logger.e(it) }
        .getOrNull()
        .orEmpty()
}

fun formatDottedDate(date: ZonedDateTime, locale: Locale): String {
    return runCatching { dottedFormatter(locale).format(date) }
        .onFailure { Logger.e(it) }
        .getOrDefault("")
}

/**
 * The instant is moved to the system zone before formatting. Failures in either step are logged
 * through mapCatching, and a null time yields "".
 */
fun formatSystemZoneDateTime(time: ZonedDateTime?, locale: Locale): String {
    return runCatching { time?.withZoneSameInstant(ZoneId.systemDefault()) }
        .mapCatching { zonedDateTime ->
            zonedDateTime?.format(dateTimeWithYearFormatter(locale))
        }
        .onFailure { Logger.e(it) }
        .getOrNull()
        .orEmpty()
}

/**
 * Uses the fixed shared formatter, so no locale is taken.
 */
fun formatRussianDateTime(date: ZonedDateTime): String {
    return runCatching { date.format(russianDateTimeFormatter) }
        .onFailure { Logger.e(it) }
        .getOrNull()
        .orEmpty()
}

fun formatTime(date: ZonedDateTime, locale: Locale): String {
    return runCatching { timeFormatter(locale).format(date) }
        .onFailure { Logger.e(it) }
        .getOrDefault("")
}

fun formatCompactTime(value: ZonedDateTime, locale: Locale): String {
    return runCatching { compactTimeFormatter(locale).format(value) }
        .onFailure { Logger.e(it) }
        .getOrDefault("")
}

/**
 * Unlike the neighbouring helpers, a failure here returns "" without logging.
 */
fun formatYear(date: ZonedDateTime, locale: Locale): String {
    return runCatching { yearFormatter(locale).format(date) }
        .getOrDefault("")
}

/**
 * Gives the same result as formatDottedDate.
 */
fun formatDottedDateSafe(date: ZonedDateTime, locale: Locale): String {
    return runCatching { dottedFormatter(locale).format(date) }
        .onFailure { Logger.e(it) }
        .getOrDefault("")
}
}

/** The long date ("05 декабря 2026") with [locale]'s month names. */
fun ZonedDateTime.formatLongDate(locale: Locale): String = format(DateFormatUtils.longDateFormatter.withLocale(locale))

/*
 * Builds the date chips for a consultation picker: up to two chips labelled as relative dates in
 * the current locale, plus a calendar chip when more dates exist.
 */
package app.core

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

class DateChipsFactory(
    private val resourcesProvider: ResourcesProvider,
    private val localeProvider: LocaleProvider
) {
    fun buildDateOptions(
        datesInMillis: List<ZonedDateTime>,
        onDateClick: ((ZonedDateTime) -> Unit)?,
        onOtherClick: (() -> Unit)?
    ): List<ConsultationTimeUiModel> {
        // Only the first two dates get chips. An empty list yields no chips at all, and a null
        // callback makes a click do nothing.
        val dateChips = datesInMillis.take(2).map { date ->
            ConsultationTimeUiModel(
                text = DateFormatUtils.formatRelativeDate(
                    date = date,
                    resourcesProvider = resourcesProvider,
                    locale = localeProvider.getLocale()
                ),
                dateTime = date
            ).apply {
                onClick = { onDateClick?.invoke(date) }
            }
        }.toMutableList()

        // With five dates the result is two date chips followed by this chip, three in all. With
        // exactly two dates no calendar chip is added.
        if (datesInMillis.size > 2) {
            val otherDateChip =
                ConsultationTimeUiModel(
                    text = resourcesProvider.getString(StringRes.other_date),
                    dateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(0L), ZoneId.systemDefault()),
                    isCalendarButton = true
                )
                    .apply {
                        onClick = { onOtherClick?.invoke() }
                    }
            dateChips.add(otherDateChip)
        }

        return dateChips
    }
}

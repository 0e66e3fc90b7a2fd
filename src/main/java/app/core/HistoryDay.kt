/*
 * Records one day of history: its date, an untyped emotion list and a Destination status, with
 * helpers that filter emotions and compare days.
 */
package app.core

import java.time.ZonedDateTime

data class HistoryDay(
    val date: ZonedDateTime,
    val emotions: List<Any> = emptyList(),
    val status: Destination = Destination.Tertiary
) {

    val emotionItems: List<EmotionItem>
        get() = emotions.filterIsInstance<EmotionItem>()

    /**
     * Any status other than Primary counts as set, so the default Tertiary counts as set.
     */
    val hasStatusSet: Boolean
        get() = status != Destination.Primary

    val isStatusSecondary: Boolean
        get() = status == Destination.Secondary

    fun isSameDate(other: HistoryDay?): Boolean {
        // A null other gives false instead of throwing.
        return other != null && other.date != null && other.date!!.isSameDay(date)
    }

}

/*
 * Orders subscriptions by startDate, compared as epoch seconds; under compareValues, a null
 * timestamp sorts before any non-null one.
 */
package app.core

class ExpirationDateComparator : Comparator<SubscriptionDto> {
    override fun compare(first: SubscriptionDto, second: SubscriptionDto): Int {
        val firstTimestamp = parseZonedDateTime(first.startDate).toInstant()?.epochSecond
        val secondTimestamp = parseZonedDateTime(second.startDate).toInstant()?.epochSecond

        return compareValues(firstTimestamp, secondTimestamp)
    }
}

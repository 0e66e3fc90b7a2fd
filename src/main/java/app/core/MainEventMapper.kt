/*
 * Turns a gateway event response into a MainEvent, mapping its type and, when present, its feed
 * payload.
 */
package app.core

import com.core.team.mobilegateway.impl.MainEventResponse

class MainEventMapper(
    private val feedTypeMapper: FeedTypeMapper,
    private val feedEntryWrapperMapper: FeedEntryMapper,
) {

    fun map(mainEventResponse: MainEventResponse) = with(mainEventResponse) {
        MainEvent(
            title = title,
            activityDate = activityDate?.dateTime,
            type = feedTypeMapper.map(type),
            externalId = externalId ?: "",
            data = data?.let {
                // The type is mapped again here, so the payload is parsed with the same feed type
                // that the event carries. A null payload leaves data null.
                feedEntryWrapperMapper.mapFeed(feedTypeMapper.map(type), it)
            }
        )
    }
}

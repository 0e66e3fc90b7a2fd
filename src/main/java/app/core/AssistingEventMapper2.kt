/*
 * Converts a backend assisting event response into an AssistingEvent, using the response's
 * position in its list as the id. The type string is mapped to an AssistingEventType, and that
 * type then decides whether the event data keeps its feed entry. The status string is matched
 * against each status's serverName.
 */
package app.core

class AssistingEventResponseMapper(
    private val feedTypeKmpModelMapper: FeedTypeKmpModelMapper,
    private val feedEntryWrapperKmpModelMapper: FeedEntryWrapperKmpModelMapper
) {
    /**
     * The id is the index as text, so index 3 gives "3"; a missing title becomes an empty string.
     */
    fun map(assistingEventResponse: AssistingEventResponse, index: Int): AssistingEvent {
        return AssistingEvent(
            index.toString(),
            assistingEventResponse.title ?: "",
            assistingEventResponse.text,
            assistingEventResponse.receiptTime,
            assistingEventResponse.address,
            feedTypeKmpModelMapper.map(assistingEventResponse.type),
            when (assistingEventResponse.status) {
                // A status string that matches neither the New nor the Close serverName, null
                // included, becomes None.
                AssistingEventStatus.New.serverName -> AssistingEventStatus.New
                AssistingEventStatus.Close.serverName -> AssistingEventStatus.Close
                else -> AssistingEventStatus.None
            },
            assistingEventResponse.data?.let {
                // Without data this field stays null; the type is mapped again here so the wrapper
                // mapper can drop the feed entry for non-telemedicine events.
                feedEntryWrapperKmpModelMapper.map(feedTypeKmpModelMapper.map(assistingEventResponse.type), it)
            }
        )
    }
}

/** The assisting data mapper's name for [AssistingEventResponseMapper]. */
typealias AssistingEventMapper2 = AssistingEventResponseMapper

/** An assisting event's type from the backend's name. */
class FeedTypeKmpModelMapper {
    fun map(type: String?): AssistingEventType = AssistingEventType.of(type)
}

/** Keeps an event's doctor only where its type has one: a telemedicine consultation. */
class FeedEntryWrapperKmpModelMapper {
    fun map(type: AssistingEventType, data: AssistingEventData): AssistingEventData =
        if (type == AssistingEventType.ASSISTING_TELEMED_OPERATOR) data else data.copy(feedEntry = null)
}

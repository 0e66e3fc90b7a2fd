package app.core

class AssistingEventResponseMapper(
    private val feedTypeKmpModelMapper: FeedTypeKmpModelMapper,
    private val feedEntryWrapperKmpModelMapper: FeedEntryWrapperKmpModelMapper
) {
    fun map(assistingEventResponse: AssistingEventResponse, index: Int): AssistingEvent {
        return AssistingEvent(
            index.toString(),
            assistingEventResponse.title ?: "",
            assistingEventResponse.description,
            assistingEventResponse.date,
            assistingEventResponse.imageUrl,
            feedTypeKmpModelMapper.map(assistingEventResponse.feedType),
            when (assistingEventResponse.status) {
                // Status is matched by server name; a null or unknown status becomes None.
                AssistingEventStatus.New.serverName -> AssistingEventStatus.New
                AssistingEventStatus.Close.serverName -> AssistingEventStatus.Close
                else -> AssistingEventStatus.None
            },
            assistingEventResponse.feedEntry?.let {
                // An entry is mapped only when present and uses the same mapped feed type as the
                // event.
                feedEntryWrapperKmpModelMapper.map(feedTypeKmpModelMapper.map(assistingEventResponse.feedType), it)
            }
        )
    }
}

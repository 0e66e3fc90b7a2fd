/*
 * Decodes a feed payload according to its event type. TELEMED payloads are read as
 * FeedEntryTelemedResponse2 and mapped to a feed entry. The eight assisting types are read as
 * AssistingEventResponse2 and mapped to a main event. For these types exactly one of the two
 * result fields is set; for any other type both are null.
 */
package app.core

class FeedMapper(
    private val feedEntryTelemedKmpModelMapper: MessageStore,
    private val assistingMainEventKmpModelMapper: AssistingMainEventKmpModelMapper,
) {
    fun map(feedType: AssistingEventType, data: FeedPayload): AssistingEventData {
        // Left uninitialised so that each when branch must assign both values exactly once, which
        // the compiler checks.
        val feedEntry: AssistingFeedEntry?
        val assistingEvent: AssistingMainEventModel?

        when (feedType) {
            AssistingEventType.TELEMED -> {
                val response = BaseModuleComponent.json.decode(FeedEntryTelemedResponse2.serializer(), data)
                feedEntry = feedEntryTelemedKmpModelMapper.map(response)
                assistingEvent = null
            }

            AssistingEventType.ASSISTING_ANALYSIS_OPERATOR,
            AssistingEventType.ASSISTING_ANALYSIS_DOCTOR,
            AssistingEventType.ASSISTING_CONSULTATION_DOCTOR,
            AssistingEventType.ASSISTING_CONSULTATION_OPERATOR,
            AssistingEventType.ASSISTING_EXAMINATION_DOCTOR,
            AssistingEventType.ASSISTING_EXAMINATION_OPERATOR,
            AssistingEventType.ASSISTING_FOLLOW_UP_OPERATOR,
            AssistingEventType.ASSISTING_TELEMED_OPERATOR -> {
                val response = BaseModuleComponent.json.decode(AssistingEventResponse2.serializer(), data)
                assistingEvent = assistingMainEventKmpModelMapper.toResult(response)
                feedEntry = null
            }

            else -> {
                // Other types are never decoded; their payload is ignored and an empty
                // AssistingEventData is returned.
                feedEntry = null
                assistingEvent = null
            }
        }

        return AssistingEventData(
            feedEntry = feedEntry,
            assistingEvent = assistingEvent,
        )
    }
}

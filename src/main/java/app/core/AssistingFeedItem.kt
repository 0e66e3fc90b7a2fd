package app.core

import java.io.Serializable

/** An assisting event in the feed; [eventId] opens its complaint screen. */
data class AssistingFeedItem(
    val eventId: String?,
) : Serializable

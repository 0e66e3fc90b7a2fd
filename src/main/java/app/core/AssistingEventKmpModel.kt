package app.core

/**
 * Only text, date, address and data may be null.
 */
data class AssistingEventKmpModel(
    val id: String,
    val title: String,
    val text: String?,
    val date: String?,
    val address: String?,
    val type: AssistingEventType,
    val status: AssistingEventStatus,
    val data: AssistingEventData?,
) : java.io.Serializable

/** The assisting event under the names its screens and mappers use. */
typealias AssistingEvent = AssistingEventKmpModel
typealias EventKmpModel = AssistingEventKmpModel
typealias AssistingEventModel = AssistingEventKmpModel

package app.core

/**
 * Init params for assisting event detail screen.
 */
data class AssistingDetailInitParams(
    val eventId: String?,
    val event: AssistingEvent?,
) : InitParams

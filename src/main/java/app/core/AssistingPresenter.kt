package app.core

/**
 * Opens the assisting screen for the assisting event [eventId]; [complaintType] says where it was
 * opened from.
 */
data class AssistingPresenter(
    val eventId: String,
    val complaintType: ComplaintType,
) : InitParams {
    /** The assisting screen's name for the event it loads. */
    val consultationId: String get() = eventId
}

/** The medical card's name for [AssistingPresenter]. */
typealias ComplaintParams = AssistingPresenter

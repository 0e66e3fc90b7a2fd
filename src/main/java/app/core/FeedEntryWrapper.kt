package app.core

import java.io.Serializable

/**
 * A feed entry's payload: at most one of the four items is set, the one its feed type names
 * (see FeedEntryMapper). [kind] says which.
 */
data class FeedEntryWrapper(
    val telemed: FeedEntryTelemed? = null,
    val doctorCall: DoctorCallFeedItem? = null,
    val drugCourse: DrugCourse? = null,
    val assisting: AssistingFeedItem? = null,
) : Serializable {

    enum class Kind { Telemed, DoctorCall, DrugsCourse, Assisting }

    /** Which item is set; null when none is. */
    val kind: Kind?
        get() = when {
            telemed != null -> Kind.Telemed
            doctorCall != null -> Kind.DoctorCall
            drugCourse != null -> Kind.DrugsCourse
            assisting != null -> Kind.Assisting
            else -> null
        }

    /** The main screen's names for the items. */
    val telemedEntry: FeedEntryTelemed? get() = telemed
    val doctorCallItem: DoctorCallFeedItem? get() = doctorCall
    val assistingItem: AssistingFeedItem? get() = assisting
}

/** A main-screen event's data, as [MainEvent] names the feed entry's payload. */
typealias EventData = FeedEntryWrapper

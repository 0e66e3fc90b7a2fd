package app.core

/**
 * Bundles the doctor and the complaint data into one immutable value.
 */
data class ComplaintKmpModel(
    val doctor: DoctorDataKmpModel,
    val data: ComplaintDataKmpModel
)

/** A complaint, under the names the repository and the tab's state use. */
typealias Complaint = ComplaintKmpModel

typealias Complaint2 = ComplaintKmpModel

package app.core

/**
 * Bundles the doctor and the complaint data into one immutable value.
 */
data class ComplaintKmpModel(
    val doctor: DoctorKmpModel,
    val data: ComplaintDataKmpModel
)

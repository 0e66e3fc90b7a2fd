package app.core

/**
 * The doctor of a complaint: [photo] is the link its file is loaded from, empty when there is none.
 */
data class DoctorDataKmpModel(
    val name: String?,
    val specialty: String?,
    val clinic: String?,
    val city: String?,
    val photo: String,
)

/*
 * Holds one doctor speciality as id, name and info strings.
 */
package app.core

data class FeedDoctorSpecialityKmpModel(
    val id: String,
    val name: String,
    val info: String
)

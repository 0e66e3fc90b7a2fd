package app.core

/**
 * A doctor's speciality.
 *
 * @property id The speciality id.
 * @property name The speciality name.
 * @property availableForInterview Whether the speciality is available for an interview.
 */
data class DoctorSpecialityKmpModel(
    val id: String,
    val name: String,
    val availableForInterview: Boolean,
)

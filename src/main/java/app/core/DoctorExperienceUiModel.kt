/*
 * Holds a doctor's years employed and employment history, both nullable.
 */
package app.core

data class DoctorExperienceUiModel(
    val totalYearsEmployed: Int?,
    val employmentHistory: List<Any>?
)

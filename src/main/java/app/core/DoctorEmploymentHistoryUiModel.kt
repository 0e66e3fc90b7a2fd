/*
 * Holds one employment history entry as two display-ready strings.
 */
package app.core

data class DoctorEmploymentHistoryUiModel(
    val datesEmployed: String,
    val positionAndOrganization: String
)

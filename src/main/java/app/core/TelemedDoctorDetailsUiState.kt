/*
 * Holds the doctor details screen state; by default the skeleton shows, with no data and empty
 * error text.
 */
package app.core

data class TelemedDoctorDetailsUiState(
    val doctorDetails: DoctorInfoUiModel? = null,
    val doctorExperience: ExperienceUiModel? = null,
    val emptyStateShowed: Boolean = false,
    val skeleton: Boolean = true,
    val error: String = "",
    val experienceItems: List<DoctorExperienceItem> = listOf()
)

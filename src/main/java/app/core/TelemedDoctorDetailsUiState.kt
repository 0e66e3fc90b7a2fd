package app.core

/**
 * The defaults describe the first loading state: skeleton shown and no details yet.
 */
data class TelemedDoctorDetailsUiState(
    val doctorDetailsUiModel: DoctorInfo? = null,
    val doctorExperienceUiModel: ExperienceUiModel? = null,
    val emptyStateShowed: Boolean = false,
    val skeleton: Boolean = true,
    val error: String = "",
    val experienceItems: List<Any> = listOf()
)

package app.core

/**
 * The avatar link may be null, so consumers must handle its absence.
 */
data class AssistingFeedDoctorKmpModel(
    // Ссылка на аватар
    val avatarUrl: String?,
) : java.io.Serializable

package app.core

/**
 * Both fields are nullable, so callers must handle a missing total or list.
 */
data class DoctorExperienceKmpModel(
    // Общий стаж в годах
    val totalYear: Int?,
    // Линейный список опыта работы
    val experiences: List<DoctorExperienceEntry>?,
)

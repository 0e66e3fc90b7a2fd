/*
 * Maps a doctor experience model to an ExperienceUiModel and formats each experience through the
 * injected formatter, dropping entries that format to null.
 */
package app.core

class DoctorEmploymentHistoryMapper(private val doctorEmploymentHistoryUiModelMapper: AddressFormatter) {

    fun map(model: DoctorExperienceKmpModel): ExperienceUiModel? {
        val totalYear = model.totalYear.takeIf { it != null && it > 0 }
        val experiences = model.experiences?.mapNotNull { doctorEmploymentHistoryUiModelMapper.format(it) }
        
        // Returns null only when total years is missing or not positive and experiences are
        // missing or empty.
        if (totalYear == null && experiences.isNullOrEmpty()) {
            return null
        }

        return ExperienceUiModel(
                totalYear = totalYear,
                experiences = experiences
        )
    }
}

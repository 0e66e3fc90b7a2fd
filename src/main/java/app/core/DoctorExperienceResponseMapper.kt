/*
 * Turns the experience response into the experience model field by field, copying each entry's id,
 * doctor, dates, position and organization.
 */
package app.core

class DoctorExperienceResponseMapper {

    fun map(response: ExperienceRequest): DoctorExperienceKmpModel {
        // A null experiences list stays null rather than becoming empty, and totalYear passes
        // through unchanged.
        return DoctorExperienceKmpModel(
            totalYear = response.totalYear,
            experiences = response.experiences?.map { experience ->
                DoctorExperienceEntry(
                    id = experience.experienceId,
                    doctorId = experience.doctorId,
                    dateStart = experience.dateStart,
                    dateEnd = experience.dateEnd,
                    position = experience.position,
                    organization = experience.organization
                )
            }
        )
    }
}

/*
 * Converts an assisting-doctor model from the shared layer into the app's Doctor, copying most
 * fields across one by one and changing the shape of only a few.
 */
package app.core

class AssistingDoctorMapper {

    fun toAssistingDoctor(assistingDoctorKmpModel: AssistingDoctorKmpModel): Doctor {
        // Speciality objects become their names, a present rating becomes a DoctorRating holding
        // its value as a Double, and commentsCount is always set to 0.
        return Doctor(
            id = assistingDoctorKmpModel.id,
            firstName = assistingDoctorKmpModel.firstName,
            middleName = assistingDoctorKmpModel.middleName,
            lastName = assistingDoctorKmpModel.lastName,
            avatarUrl = assistingDoctorKmpModel.avatarUrl,
            specialities = assistingDoctorKmpModel.specialities?.map { it.name },
            institution = assistingDoctorKmpModel.institution,
            course = assistingDoctorKmpModel.course,
            rating = assistingDoctorKmpModel.rating?.let { DoctorRating(rating = it.value.toDouble()) },
            experienceTotalYears = assistingDoctorKmpModel.experienceTotalYears,
            doctorSpecializations = assistingDoctorKmpModel.doctorSpecializations,
            specialization = assistingDoctorKmpModel.specialization,
            commentsCount = 0
        )
    }
}

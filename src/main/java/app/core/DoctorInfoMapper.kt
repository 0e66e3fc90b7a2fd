/*
 * Turns a Doctor into the UI model for the doctor info card and drops blank text fields.
 */
package app.core

class DoctorInfoMapper {
    fun mapDoctor(doctor: Doctor, withSpecialization: Boolean): DoctorInfoUiModel {
        // Blank parts are skipped. Last name "A", blank first name and null middle name give "A",
        // and all-blank parts give null.
        val doctorName = listOfNotNull(
            doctor.lastName,
            doctor.firstName,
            doctor.middleName
        ).filter(
            String::isNotBlank
        ).joinToString(" ").takeIf(String::isNotBlank)

        val clinicName = doctor.institution?.takeIf(String::isNotBlank)

        val specialization = doctor.course?.takeIf(String::isNotBlank)

        return DoctorInfoUiModel(
            photoUrl = doctor.avatarUrl,
            name = doctorName,
            specialty = when (withSpecialization) {
                // When disabled or missing, the specialty is an empty string rather than null.
                true -> doctor.specialization.orEmpty()
                else -> ""
            },
            clinicName = clinicName,
            specialization = specialization,
            rating = doctor.rating,
        )
    }
}

package app.core

/**
 * Mapped specialities are not offered for an interview.
 */
fun TelemedSpecialityKmpModel.toModel() =
    DoctorSpeciality(
        id = id,
        name = name,
        availableForInterview = false
    )

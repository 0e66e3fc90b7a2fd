package app.core

/**
 * Mapped specialities always start in the not-loading state.
 */
fun TelemedSpecialityKmpModel.toModel() =
    DoctorSpeciality(
        id = id,
        name = name,
        isLoading = false
    )

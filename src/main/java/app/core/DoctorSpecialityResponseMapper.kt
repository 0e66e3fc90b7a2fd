/*
 * Converts a doctor speciality response to a model, using empty strings and false for missing
 * fields.
 */
package app.core

class DoctorSpecialityResponseMapper {
    fun map(response: DoctorSpecialityResponse4): DoctorSpecialityKmpModel {
        return DoctorSpecialityKmpModel(
            id = response.id.orEmpty(),
            name = response.name.orEmpty(),
            availableForInterview = response.availableForInterview ?: false
        )
    }
}

/*
 * Maps a speciality response to the domain model, with null id and name becoming empty strings and
 * null availability becoming false.
 */
package app.core

class ResponseMapper16 {

    fun toResult(response: DoctorSpecialityResponse4): DoctorSpeciality {
        return DoctorSpeciality(
            id = response.id.orEmpty(),
            name = response.name.orEmpty(),
            availableForInterview = response.availableForInterview == true
        )
    }
}

package app.core

internal class ResponseMapper16 {

    /**
     * Null identifiers and names become empty strings, and a null flag becomes false.
     */
    fun toResult(response: DoctorSpecialityResponse): DoctorSpeciality {
        return DoctorSpeciality(
            id = response.specialityId.orEmpty(),
            name = response.specialityName.orEmpty(),
            availableForInterview = response.availableForInterview == true
        )
    }
}

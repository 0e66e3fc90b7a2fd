/*
 * Maps a doctor call response to the DoctorCallResult its screen shows.
 */
package app.core

class DoctorCallDataResponseMapper {
    fun map(doctorCallResponse: DoctorCallDataResponse): DoctorCallResult {
        // A missing id, address, comment or reason becomes an empty string; status, date, rating
        // and speciality stay null.
        return DoctorCallResult(
            id = doctorCallResponse.activityId ?: "",
            status = doctorCallResponse.status,
            address = doctorCallResponse.address?.snapshot ?: "",
            dateTime = doctorCallResponse.creationDate,
            comment = doctorCallResponse.comment ?: "",
            symptoms = doctorCallResponse.reason ?: "",
            rating = doctorCallResponse.rate,
            doctorSpecialityName = doctorCallResponse.doctorSpeciality?.name,
        )
    }
}

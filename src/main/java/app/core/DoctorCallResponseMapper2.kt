package app.core

class DoctorCallResponseMapper2 {
    /**
     * Missing id, address, comment and reason become empty strings; date, rate and speciality stay
     * nullable.
     */
    fun map(doctorCallResponse: DoctorCallDataResponse): DoctorCallResult {
        return DoctorCallResult(
            id = doctorCallResponse.activityId ?: "",
            body = DoctorCallStatusMapper.map(doctorCallResponse.status),
            address = doctorCallResponse.address?.snapshot ?: "",
            date = doctorCallResponse.creationDate,
            text = doctorCallResponse.comment ?: "",
            subject = doctorCallResponse.reason ?: "",
            comment = doctorCallResponse.rate,
            specialization = doctorCallResponse.doctorSpeciality?.name,
        )
    }
}

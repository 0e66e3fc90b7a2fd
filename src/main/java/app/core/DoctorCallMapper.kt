/*
 * Turns a doctor-calls response into one PageData page, mapping each item to a DoctorCallResult
 * and copying the page index unchanged.
 */
package app.core

class DoctorCallMapper {

    /**
     * A missing id, address snapshot, comment or reason becomes an empty string, while status,
     * rate, creation date and speciality name are passed through as they are.
     */
    fun mapDoctorCalls(doctorCallResponse: UserDoctorCallsResponse): PageData = PageData(
        data = doctorCallResponse.items.map { item ->
            DoctorCallResult(
                id = item.activityId ?: "",
                status = item.status,
                address = item.address?.snapshot ?: "",
                dateTime = item.creationDate,
                comment = item.comment ?: "",
                symptoms = item.reason ?: "",
                rating = item.rate,
                doctorSpecialityName = item.doctorSpeciality?.name,
            )
        },
        pageIndex = doctorCallResponse.pageIndex,
    )
}

package app.core

class DoctorCallMapper {

    /**
     * Null ids, addresses, comments and reasons become empty strings; rating, date and speciality
     * pass through unchanged.
     */
    fun mapDoctorCalls(doctorCallResponse: DoctorCallResponse): PageData = PageData(
        items = doctorCallResponse.items.map { item ->
            DoctorCallResult(
                id = item.activityId ?: "",
                status = CallStatusMapper.mapStatus(item.status),
                address = item.address?.snapshot ?: "",
                dateCreate = item.creationDate,
                cancelReason = item.comment ?: "",
                reason = item.reason ?: "",
                rating = item.rate,
                doctorSpecialityName = item.doctorSpeciality?.value,
            )
        },
        page = doctorCallResponse.pageIndex,
    )
}

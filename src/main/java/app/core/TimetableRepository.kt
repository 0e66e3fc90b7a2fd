/*
 * Loads intervals and holds a slot through the timetable API, mapping each response with
 * toIntervalModel.
 */
package app.core

import com.core.team.telemeddata.impl.data.api.timetable.model.IntervalResponseModel

class TimetableRepository(
    private val timetableService: TimetableApi,
) {
    suspend fun fetchToken(patientId: String): List<Interval> {
        // The patientId argument is passed to the API as doctorId, and each returned model is
        // mapped in order.
        return timetableService.getIntervals(
            doctorId = patientId,
        ).map { model: IntervalResponseModel -> model.toIntervalModel() }
    }

    suspend fun refreshToken(patientId: String): Interval {
        // The patientId argument is passed as the interval id of the slot to hold.
        val response = timetableService.holdSlot(intervalId = patientId)
        return response.toIntervalModel()
    }
}

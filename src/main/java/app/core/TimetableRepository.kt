package app.core

import com.core.team.telemeddata.impl.data.api.timetable.model.IntervalResponseModel

internal class TimetableRepository(
    private val timetableService: TimetableApi,
) : TokenSource<IntervalModel> {
    override suspend fun fetchToken(patientId: String): List<IntervalModel> {
        return timetableService.getIntervals(
            patientId = patientId,
        ).map { model: IntervalResponseModel -> IntervalMapper.toIntervalModel(model) }
    }

    /**
     * This calls holdSlot rather than getIntervals, and maps that single response.
     */
    override suspend fun refreshToken(patientId: String): IntervalModel {
        val response = timetableService.holdSlot(patientId = patientId)
        return IntervalMapper.toIntervalModel(response)
    }
}

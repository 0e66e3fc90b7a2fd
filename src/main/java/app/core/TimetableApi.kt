/*
 * Retrofit endpoints for doctor timetable intervals: one lists the intervals for a doctor, and the
 * other tries to hold a single interval by its id.
 */
package app.core

import com.core.team.telemeddata.impl.data.api.timetable.model.HoldSlotRequestModel
import com.core.team.telemeddata.impl.data.api.timetable.model.IntervalResponseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

interface TimetableApi {

    /**
     * By default only future, free intervals are requested. Callers pass other values to widen the
     * query.
     */
    @GET("timetable/v1/intervals")
    suspend fun getIntervals(
        @Query("DoctorId") doctorId: String,
        @Query("BeginIntervalMode") beginIntervalMode: String = "OnlyFuture",
        @Query("IsFree") isFree: Boolean = true
    ): List<IntervalResponseModel>

    @PATCH("timetable/v1/intervals/{intervalId}/tryhold")
    suspend fun holdSlot(
        @Path("intervalId") intervalId: String,
        @Body holdTime: HoldSlotRequestModel = HoldSlotRequestModel()
    ): IntervalResponseModel
}

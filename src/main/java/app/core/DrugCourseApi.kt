/*
 * Retrofit suspend endpoints under drugscourse/v1 that create, replace, list, re-status and delete
 * drug courses, and change the status of a single taking event. Each call suspends until the HTTP
 * response has been parsed into its declared return type.
 */
package app.core

import com.core.team.pills.api.model.DrugCourseResponse
import com.core.team.pills.api.model.DrugTakingEventResponse
import com.core.team.pills.impl.data.remote.model.request.CreateDrugCourseRequest
import com.core.team.pills.impl.data.remote.model.response.DrugCourseResponseRemoteModel

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface DrugCourseApi {

    @POST("drugscourse/v1/drug-course")
    suspend fun createDrugCourse(@Body drugCourse: CreateDrugCourseRequest): DrugCourseResponse

    /**
     * Replaces the course with the given id and reuses the create request body.
     */
    @PUT("drugscourse/v1/drug-course/{id}")
    suspend fun updateDrugCourse(@Body drugCourse: CreateDrugCourseRequest, @Path("id") courseId: String): DrugCourseResponse

    @GET("drugscourse/v1/drug-course")
    suspend fun getDrugCourses(@Query("status")status: String?,@Query("takingEventsFilterMode") filterMode: String): DrugCourseResponseRemoteModel

    @PATCH("drugscourse/v1/drug-course/{id}/status")
    suspend fun updateDrugCourseStatus(@Path("id") courseId: String,@Query("status") status:String):DrugCourseResponse

    @PATCH("drugscourse/v1/drug-taking-event/{id}/status")
    suspend fun updateDrugTakingEventStatus(@Path("id") takingEventId: String,@Query("status") status:String): DrugTakingEventResponse

    @DELETE("drugscourse/v1/drug-course/{id}")
    suspend fun deleteDrugCourse(@Path("id") courseId: String)
}

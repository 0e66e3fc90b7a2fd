/*
 * Wraps the drug course API for creating, deleting, looking up and updating courses and changing
 * their status. Each call goes straight to the injected service and returns its result. Only the
 * taking-event update converts its response, through toDrugTakingEvent.
 */
package app.core

import com.core.team.pills.api.model.DrugTakingEvent
import com.core.team.pills.api.model.toDrugTakingEvent
import com.core.team.pills.impl.data.remote.model.request.CreateDrugCourseRequest

class DrugCourseRepository(private val drugCourseService: DrugCourseApi) {
    suspend fun createCourse(request: CreateDrugCourseRequest): DrugCourseDto {
        return drugCourseService.createDrugCourse(request)
    }

    suspend fun deleteCourse(courseId: String) {
        drugCourseService.deleteDrugCourse(courseId)
    }

    suspend fun fetchCourse(courseId: String): List<DrugCourseDto> {
        // Only the items of the paged response are returned, so any paging data in it is dropped;
        // the first argument is passed as null.
        val paginatedResponse = drugCourseService.getDrugCourses(null, courseId)
        return paginatedResponse.items
    }

    suspend fun updateCourse(
        courseId: String,
        updateRequest: CreateDrugCourseRequest
    ): DrugCourseDto {
        return drugCourseService.updateDrugCourse(updateRequest, courseId)
    }

    suspend fun fetchCourses(
        courseId: String,
        status: String,
    ): DrugCourseDto {
        // Sends the status change for the course and returns the course the service sends back.
        return drugCourseService.updateDrugCourseStatus(courseId, status)
    }

    suspend fun saveTakingEvent(
        eventId: String,
        status: DrugTakingEvent.DrugTakingEventStatus
    ): DrugTakingEvent {
        // The enum's name string is sent as the status.
        return drugCourseService.updateDrugTakingEventStatus(
            takingEventId = eventId,
            status = status.name
        ).toDrugTakingEvent()
    }
}

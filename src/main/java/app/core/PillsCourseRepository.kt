/*
 * Serves drug courses by joining courses from a remote source with intake statuses saved locally,
 * and keeps an in-memory snapshot of the joined result for each filter. Most other methods forward
 * to one source: course create, update, fetch and delete calls go to the remote source, and status
 * reads and writes go to the cache source, with the mapper converting to and from DrugCourse.
 * insert is the main read path, and invalidate empties every snapshot so the next insert fetches
 * again.
 */
package app.core

import com.core.team.pills.api.model.DrugTakingEvent
import com.core.team.pills.api.model.IntakeEvent
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class PillsCourseRepository(
    private val pillsCourseRemoteSource: DrugCourseRepository,
    private val pillsCourseCacheSource: DrugTakingEventsRepository,
    private val drugCourseMapper: DrugCourseMapper
) : ItemDao {

    /**
     * Once an entry is stored, insert returns it unchanged until invalidate clears the map.
     */
    private var drugCoursesCache: MutableMap<EventFilter, DrugsSnapshot> = mutableMapOf()

    /**
     * Deletes the course with this id through the remote source.
     */
    override suspend fun findById(id: String) {
        pillsCourseRemoteSource.deleteCourse(id)
    }

    override suspend fun saveAll(list: List<String>) {
        pillsCourseCacheSource.insertDrugEvents(list)
    }

    override suspend fun deleteById(id: String) {
        pillsCourseCacheSource.deleteStatus(id)
    }

    override suspend fun insert(filter: EventFilter): DrugsSnapshot {
        // A hit returns at once without calling either source.
        drugCoursesCache[filter]?.let { cache ->
            return cache
        }
        // Both loads run at the same time; coroutineScope waits for both, and if one fails the
        // other is cancelled and the failure is rethrown.
        return coroutineScope {
            val drugCoursesDeferred = async { pillsCourseRemoteSource.fetchCourse(filter.toLabel()) }
            val intakeStatusesDeferred = async { pillsCourseCacheSource.loadAllStatuses() }

            val courseResponses = drugCoursesDeferred.await()
            val intakeStatuses = intakeStatusesDeferred.await()

            // Each event takes the locally saved intake status, if there is one
            val drugCourses = courseResponses.map { response ->
                val course = drugCourseMapper.toDrugCourse(response)
                // Events are changed in place: if saved statuses hold eventId "e1", event "e1"
                // takes that status, while events with no match keep the mapped status; with
                // duplicate eventIds the first match wins.
                course.drugTakingEvents =
                    course.drugTakingEvents.map { event ->
                        event.status =
                            intakeStatuses.find { it.eventId == event.id }
                                ?.status ?: event.status
                        event
                    }
                course
            }
            val result = DrugsSnapshot(
                updatedTime = System.currentTimeMillis(),
                courses = drugCourses
            )
            // The stamp and the entry let isExpired compare against this exact fetch time.
            drugCoursesCache[filter] = result
            return@coroutineScope result
        }
    }

    override suspend fun insertAll(list: List<IntakeEvent>) {
        pillsCourseCacheSource.saveStatuses(list)
    }

    override suspend fun updateField(id: String, status: CourseStatus): DrugCourse {
        return drugCourseMapper.toDrugCourse(
            pillsCourseRemoteSource.fetchCourses(
                courseId = id,
                status = status.name
            )
        )
    }

    override suspend fun insertModel(intake: IntakeEvent) {
        pillsCourseCacheSource.saveStatus(intake)
    }

    override fun isExpired(filterMode: EventFilter, time: Long): Boolean {
        return if (!drugCoursesCache.containsKey(filterMode)) {
            false
        } else {
            // True only for an exact match: a snapshot stamped 1000 gives true for 1000 and false
            // for 999; a filter with no snapshot gives false.
            drugCoursesCache[filterMode]!!.updatedTime == time
        }
    }

    override suspend fun updateWithStatus(id: String, request: CreateDrugCourse): DrugCourse {
        return drugCourseMapper.toDrugCourse(
            pillsCourseRemoteSource.updateCourse(
                id,
                drugCourseMapper.toCreateRequest(request)
            )
        )
    }

    override suspend fun getAll(): List<IntakeEvent> {
        return pillsCourseCacheSource.loadAllStatuses()
    }

    /**
     * Creates a course remotely from the mapped request and returns it mapped back.
     */
    override suspend fun getByStatus(request: CreateDrugCourse): DrugCourse? {
        return drugCourseMapper.toDrugCourse(
            pillsCourseRemoteSource.createCourse(request = drugCourseMapper.toCreateRequest(request))
        )
    }

    /**
     * Can cause a full fetch through insert; gives null when no course in the snapshot has this
     * id.
     */
    override suspend fun updateEntry(id: String, filter: EventFilter): DrugCourse? {
        return insert(filter).courses.find { it.id == id }

    }

    /**
     * Returns drug names from the cache source and leaves the snapshots as they are.
     */
    override suspend fun clearAll(): List<String> {
        return pillsCourseCacheSource.fetchDrugNames()
    }

    override suspend fun upsert(intake: IntakeEvent): DrugTakingEvent {
        // Only the remote source gets the status here; the local store and the snapshots are not
        // updated.
        return pillsCourseRemoteSource.saveTakingEvent(intake.eventId, intake.status)
    }

    override fun invalidate() {
        drugCoursesCache.clear()
    }

}

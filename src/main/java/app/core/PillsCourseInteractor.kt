package app.core

import com.core.team.pills.api.model.DrugTakingEvent
import com.core.team.pills.api.model.IntakeEvent

/**
 * The pill box's use cases over the course repository ([ItemDao], the app's one instance, which
 * keeps the loaded snapshots): the courses with their intake events, the intake statuses the user
 * set that still wait to be sent, and the ids of the events whose reminders are scheduled.
 */
class PillsCourseInteractor(
    private val pillsCourseRepository: ItemDao,
) {

    /**
     * The courses for [filter]. With [useCache] false the kept snapshots are dropped first, so the
     * courses come from the backend.
     */
    suspend fun loadDrugsSnapshot(filter: EventFilter, useCache: Boolean): DrugsSnapshot {
        if (!useCache) {
            pillsCourseRepository.invalidate()
        }
        return pillsCourseRepository.insert(filter) as DrugsSnapshot
    }

    /** Ids of the events whose reminders the last sync scheduled. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadOutdatedEventIds(): List<String> =
        pillsCourseRepository.clearAll() as List<String>

    /** Records the events that now have a reminder scheduled. */
    suspend fun updateNotifications(eventIds: List<String>) {
        pillsCourseRepository.saveAll(eventIds)
    }

    /** The intake statuses set on the device that the backend has not taken yet. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadIntakeEvents(): List<IntakeEvent> =
        pillsCourseRepository.getAll() as List<IntakeEvent>

    /** Sends one intake status; answers the event as the backend now has it. */
    suspend fun submitIntakeEvent(intakeEvent: IntakeEvent): DrugTakingEvent =
        pillsCourseRepository.upsert(intakeEvent) as DrugTakingEvent

    /** Drops the statuses the backend has taken from the ones waiting to be sent. */
    suspend fun updateSubmittedEvents(eventIds: List<String>) {
        eventIds.forEach { pillsCourseRepository.deleteById(it) }
    }

    /** The snapshot of [filter], the kept one when there is one. */
    suspend fun getCourses(filter: EventFilter): DrugsSnapshot = loadDrugsSnapshot(filter, true)

    /** The course [courseId] from [filter]'s snapshot; null when no course has that id. */
    suspend fun getCourse(courseId: String, filter: EventFilter): DrugCourse? =
        pillsCourseRepository.updateEntry(courseId, filter) as DrugCourse?

    /** The course screen's name for [getCourse]. */
    suspend fun loadCourse(courseId: String, filter: EventFilter): DrugCourse? = getCourse(courseId, filter)

    /** True while [filter]'s kept snapshot is still the one loaded at [updatedTime]. */
    fun isCacheValid(filter: EventFilter, updatedTime: Long): Boolean =
        pillsCourseRepository.isExpired(filter, updatedTime)

    /** The medicine list's name for [isCacheValid]. */
    fun isRefreshNeeded(filter: EventFilter, updatedTime: Long): Boolean = isCacheValid(filter, updatedTime)

    /** Drops the kept snapshots, so every screen loads the courses again. */
    fun invalidateCache() {
        pillsCourseRepository.invalidate()
    }

    /** Tells the screens that keep a snapshot that the courses changed: they load them again. */
    fun notifyCoursesChanged() = invalidateCache()

    /** Starts a new course; answers it as the backend made it. */
    suspend fun createCourse(course: CreateDrugCourse): DrugCourse? =
        pillsCourseRepository.getByStatus(course) as DrugCourse?

    suspend fun updateCourse(courseId: String, course: CreateDrugCourse): DrugCourse =
        pillsCourseRepository.updateWithStatus(courseId, course) as DrugCourse

    /** Sets the course's status (Completed finishes an active course). */
    suspend fun setCourseStatus(courseId: String, status: CourseStatus): DrugCourse =
        pillsCourseRepository.updateField(courseId, status) as DrugCourse

    /** Deletes the course. */
    suspend fun removeCourse(courseId: String) {
        pillsCourseRepository.findById(courseId)
        invalidateCache()
    }

    /** The completed courses screen's name for [removeCourse]. */
    suspend fun resetCourse(courseId: String) = removeCourse(courseId)

    /**
     * Keeps the intake status the user set; the sync sends it ([loadIntakeEvents]) and the
     * courses show it until then.
     */
    suspend fun sendIntakeEvent(intakeEvent: IntakeEvent) {
        pillsCourseRepository.insertModel(intakeEvent)
    }
}

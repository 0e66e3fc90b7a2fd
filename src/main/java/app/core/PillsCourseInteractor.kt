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
}

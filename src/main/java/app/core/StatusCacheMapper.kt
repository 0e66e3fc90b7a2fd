package app.core

import com.core.team.pills.api.model.DrugTakingEvent.DrugTakingEventStatus
import com.core.team.pills.api.model.IntakeEvent

/**
 * Between an intake status waiting to be sent and its row (ChangeDrugTakingEventStatusTable). The
 * status is stored by constant name.
 */
class StatusCacheMapper {
    fun mapToCache(intakeEvent: IntakeEvent) =
        ChangeDrugTakingEventStatus(takingEventId = intakeEvent.eventId, newStatus = intakeEvent.status.name)

    fun mapFromCache(cache: ChangeDrugTakingEventStatus) =
        IntakeEvent(eventId = cache.takingEventId, status = DrugTakingEventStatus.valueOf(cache.newStatus))
}

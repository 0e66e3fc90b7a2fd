package app.core

import com.core.team.pills.api.model.DrugTakingEvent
import com.core.team.pills.api.model.DrugTakingEvent.DrugTakingEventStatus
import java.time.LocalDate
import java.time.ZoneId

/**
 * The intakes a course's screen lists: today's, by time (the rows show only the time). An event
 * without a time is kept, last.
 */
fun List<DrugTakingEvent>.filterEvents(): List<DrugTakingEvent> {
    val today = LocalDate.now()
    return filter { event ->
        val time = event.time ?: return@filter true
        time.withZoneSameInstant(ZoneId.systemDefault()).toLocalDate() == today
    }.sortedWith(compareBy(nullsLast()) { it.time })
}

/** The details screen's name for [filterEvents]. */
fun List<DrugTakingEvent>.toTakingItems(): List<DrugTakingEvent> = filterEvents()

/** An intake the user can still mark: the backend has not cancelled it. */
fun DrugTakingEvent.checkActiveStatus(): Boolean = status != DrugTakingEventStatus.Canceled

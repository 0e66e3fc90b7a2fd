/*
 * Maps a DrugTakingEventResponse onto the app's DrugTakingEvent, filling in defaults when the
 * response lacks data.
 */
package com.core.team.pills.api.model

fun DrugTakingEventResponse.toDrugTakingEvent(): DrugTakingEvent {
    return DrugTakingEvent(
        id = this.id ?: "",
        status = when (this.status) {
            // Three statuses map across by name, and any other value, null included, becomes New;
            // a null id becomes an empty string.
            DrugTakingEventResponse.Status.Completed -> DrugTakingEvent.DrugTakingEventStatus.Completed
            DrugTakingEventResponse.Status.SkippedByUser -> DrugTakingEvent.DrugTakingEventStatus.SkippedByUser
            DrugTakingEventResponse.Status.Canceled -> DrugTakingEvent.DrugTakingEventStatus.Canceled
            else -> DrugTakingEvent.DrugTakingEventStatus.New
        },
        time = this.time,
    )
}

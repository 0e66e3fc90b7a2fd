package com.core.team.pills.api.model

/**
 * A null id becomes an empty string. A null or unlisted status maps to New.
 */
fun DrugTakingEventResponse.toDrugTakingEvent(): DrugTakingEvent {
    return DrugTakingEvent(
        id = this.id ?: "",
        status = when (this.status) {
            DrugTakingEventResponse.Status.Completed -> DrugTakingEvent.Status.Completed
            DrugTakingEventResponse.Status.SkippedByUser -> DrugTakingEvent.Status.SkippedByUser
            DrugTakingEventResponse.Status.Canceled -> DrugTakingEvent.Status.Canceled
            else -> DrugTakingEvent.Status.New
        },
        time = this.time,
    )
}

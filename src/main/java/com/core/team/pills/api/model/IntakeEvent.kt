package com.core.team.pills.api.model

import com.core.team.pills.api.model.DrugTakingEvent.DrugTakingEventStatus

/**
 * A status the user gave an intake event, kept on the device until the sync sends it.
 */
data class IntakeEvent(
    val eventId: String,
    val status: DrugTakingEventStatus,
)

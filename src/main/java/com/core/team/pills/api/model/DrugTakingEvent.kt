package com.core.team.pills.api.model

import java.io.Serializable
import java.time.ZonedDateTime

/**
 * One planned intake of a course's drug. The status is var: a locally saved change that has not
 * reached the backend yet is laid over the event the backend sent.
 */
data class DrugTakingEvent(
    val id: String,
    var status: DrugTakingEventStatus,
    val time: ZonedDateTime?,
) : Serializable {

    /** Sent to the backend by constant name. */
    enum class DrugTakingEventStatus {
        New,
        Completed,
        SkippedByUser,
        Canceled,
    }

    companion object {
        /** Stands for "no event": a status change that could not be sent. */
        val EmptyTakingEvent = DrugTakingEvent(id = "", status = DrugTakingEventStatus.New, time = null)
    }
}

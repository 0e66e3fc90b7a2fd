package com.core.team.pills.api.model

import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

/**
 * An intake event as the backend sends it. Gson leaves a missing or unknown status null.
 */
data class DrugTakingEventResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("status") val status: Status?,
    @SerializedName("takingDateTime") val time: ZonedDateTime?,
) {
    enum class Status {
        New,
        Completed,
        SkippedByUser,
        Canceled,
    }
}

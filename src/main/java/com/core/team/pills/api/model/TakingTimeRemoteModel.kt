/*
 * Converts between the server's taking-time form and the app's TakingTime, keeping only the local
 * time of day.
 */
package com.core.team.pills.api.model

import com.google.gson.annotations.SerializedName
import app.core.TakingTime
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime

data class TakingTimeRemoteModel(@SerializedName("takingQuantity") val takingQuantity: Int?,
                                 @SerializedName("time") val time: ZonedDateTime?
) {
    /**
     * The server time's date and zone are dropped, and a null time becomes the current time, so
     * two calls can give different results.
     */
    fun toTakingTime(nextId: Int): TakingTime {
        return TakingTime(
            nextId,
            time?.toLocalTime() ?: LocalTime.now(),
        )
    }

    companion object {
        /**
         * Puts the stored time on today's date in the device's default zone and always sends
         * quantity 1.
         */
        fun fromTakingTime(model: TakingTime): TakingTimeRemoteModel {
            return TakingTimeRemoteModel(
                1,
                model.time.atDate(LocalDate.now()).atZone(ZoneId.systemDefault()),
            )
        }
    }
}

/*
 * Serializable interval in which the JSON keys intervalId, beginInterval and endInterval map to
 * id, begin and end; begin and end may be null.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.doctors.service.IntervalResponse")
data class IntervalResponse(
    @SerialName("intervalId") val id: String,
    @SerialName("beginInterval") val begin: String?,
    @SerialName("endInterval") val end: String?,
    val isFree: Boolean)

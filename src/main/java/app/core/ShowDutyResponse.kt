/*
 * Decodes a duty flag, mapping the serial name showDuty to the urgent property.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.chatdata.service.ShowDutyResponse")
data class ShowDutyResponse(
    @SerialName("showDuty")
    val urgent: Boolean,
)

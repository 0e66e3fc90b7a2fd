/*
 * Serializable payload with an optional reason, an optional doctor chat response and event
 * responses read from the JSON key "cards".
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.assisting.service.AssistingDataResponse")
internal data class AssistingDataResponse(
    val reason: String?,
    val doctor: ChatResponse2?,
    @SerialName("cards") val eventResponses: List<AssistingEventResponse>,
)

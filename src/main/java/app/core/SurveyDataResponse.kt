/*
 * Serializable survey payload with an event id, a code and a nullable options list, under an
 * explicit serial name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.chatdata.service.SurveyDataResponse")
data class SurveyDataResponse(
    val eventId: String,
    val code: String,
    val options: List<SurveyOption>?
)

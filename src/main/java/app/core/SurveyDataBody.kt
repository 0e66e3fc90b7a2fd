/*
 * Serializable payload pairing eventId with optionsId under a fixed serial name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.chatdata.service.SurveyDataBody")
data class SurveyDataBody(
    val eventId: String,
    val optionsId: String,
)

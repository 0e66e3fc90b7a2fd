package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One answer button of the support chat's routing survey: its label, and the value sent back as
 * the chosen option (SurveyDataBody.optionsId).
 */
@Serializable
@SerialName("data.chatdata.service.SurveyOption")
data class SurveyOption(
    val value: String,
    val label: String,
)

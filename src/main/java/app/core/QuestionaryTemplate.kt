package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The questionary templates a new questionary can be made from. */
@Serializable
@SerialName("data.health.service.response.QuestionaryTemplate")
data class QuestionaryTemplate(
    val templates: List<Questionary>,
)

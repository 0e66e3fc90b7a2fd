package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The health index's score as a percentage. */
@Serializable
@SerialName("data.health.service.response.QuestionaryPercentageResult")
data class QuestionaryPercentageResult(
    val percent: Int,
)

/** The health index's score, as the health index card reads it. */
typealias HealthIndex = QuestionaryPercentageResult

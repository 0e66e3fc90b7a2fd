package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The state of the user's indexes: each index's status ("Created": no test taken, "Started":
 * begun, "Completed": computed), the health index's percentage and the stress level once computed,
 * and the user's rating, if any.
 */
@Serializable
@SerialName("data.health.service.response.QuestionaryCurrentStatus")
data class QuestionaryCurrentStatus(
    val healthIndexStatus: String,
    val healthIndexPercent: Int? = null,
    val stressIndexStatus: String,
    val stressLevel: String? = null,
    val rating: Int? = null,
)

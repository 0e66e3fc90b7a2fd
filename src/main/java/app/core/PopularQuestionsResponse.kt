/*
 * Serializable wrapper holding the popular question entries under the key data.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.useful.service.PopularQuestionsResponse")
data class PopularQuestionsResponse(
    val data: List<PopularQuestionResponse>
)
